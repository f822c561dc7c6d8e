// Stand-in for the support library's DialogFragment: c(Bundle) creates the dialog, a(manager, tag)
// shows it, j() is the activity. Hands on to the platform's android.app.DialogFragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class q extends DialogFragment {

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void a(FragmentManager manager, String tag) {
        show(manager.platform, tag);
    }

    public Activity j() {
        return getActivity();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }
}
