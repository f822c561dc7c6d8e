// Stand-in for the app events logger: a(context) gives it, a(event) writes the event to the log
// under the tag "AppEvents".
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class g {

    public static g a(Context context) {
        return new g();
    }

    public void a(String eventName) {
        Log.i("AppEvents", eventName);
    }
}
