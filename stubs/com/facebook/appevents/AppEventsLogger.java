// Stand-in for the app events logger: newLogger(context) gives it, logEvent(event) writes the event
// to the log under the tag "AppEvents".
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEvents", eventName);
    }
}
