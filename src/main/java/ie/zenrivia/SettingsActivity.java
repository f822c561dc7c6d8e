package ie.zenrivia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings the app reads, on the platform's preference screen.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
