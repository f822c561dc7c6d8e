// Stand-in for Volley's VolleyError: the error a request failed with, as its cause.
package com.a.a;

import com.android.volley.VolleyError;

public class r extends VolleyError {
    public r(Throwable cause) {
        super(cause);
    }
}
