package ie.zenrivia.stations;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.q;

import java.util.Calendar;

public class DatePickerFragment extends q {

  @Override
  public Dialog c(Bundle savedInstanceState) {
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Whatever j() returns must implement OnDateSetListener, or this cast throws. The picker opens
    // on today's date.
    return new DatePickerDialog(j(),
        (DatePickerDialog.OnDateSetListener) j(), year, month, day);
  }
}
