// Stand-in for Volley's Volley class: a(context) makes a started request queue.
package com.a.a.a;

import android.content.Context;

import com.a.a.l;
import com.android.volley.toolbox.Volley;

public class j {
    public static l a(Context context) {
        return new l(Volley.newRequestQueue(context));
    }
}
