package ie.zenrivia.stations;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Whatever getActivity() returns must implement OnDateSetListener, or this cast throws. The
    // picker opens on today's date.
    return new DatePickerDialog(getActivity(),
        (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
  }
}
