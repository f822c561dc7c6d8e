package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.d.ed;

public final class a_2 {

    public static a_2 a(Context context) {
        return ed.a(context).n();
    }

    public void a(String eventName, Bundle bundle) {
        a.m().a(eventName, bundle);
    }

    private final ed a;

    public a_2(ed measurement) {
        com.google.android.gms.common.internal.c.a(measurement);
        a = measurement;
    }

    public static class c {
    }

    public static class b_2 {
    }

    public static class a_3 {
    }
}
