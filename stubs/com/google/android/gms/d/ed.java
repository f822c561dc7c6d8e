// Stand-in for the analytics measurement service: a(context) gives it, n() the analytics object
// the app logs through, m() its event logger, and a(name, params) writes the event to the log
// under the tag "Measurement".
package com.google.android.gms.d;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class ed {

    public static ed a(Context context) {
        return new ed();
    }

    public com.google.firebase.analytics.FirebaseAnalytics n() {
        return new com.google.firebase.analytics.FirebaseAnalytics(this);
    }

    public ed m() {
        return this;
    }

    public void a(String eventName, Bundle params) {
        Log.i("Measurement", eventName + " " + params);
    }
}
