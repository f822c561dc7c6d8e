// Stand-in for the support library's activity with an action bar: a(toolbar) makes the Toolbar
// the action bar, e() is the fragment manager. Hands on to the platform's android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.b.FragmentManager;
import android.support.v7.widget.Toolbar;

public class f extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }
}
