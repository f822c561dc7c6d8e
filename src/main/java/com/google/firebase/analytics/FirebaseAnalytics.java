/*
 * Wraps an ed given at construction and hands each logged event name and bundle on to it.
 * getInstance returns the FirebaseAnalytics that ed.a(context).n() yields for a Context.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.d.ed;

public final class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return ed.a(context).n();
    }

    public void logEvent(String eventName, Bundle bundle) {
        measurement.m().a(eventName, bundle);
    }

    private final ed measurement;

    public FirebaseAnalytics(ed measurement) {
        // A null ed fails here, at construction, instead of at the first logEvent.
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
    }

    public static class c {
    }

    public static class b_2 {
    }

    public static class a_3 {
    }
}
