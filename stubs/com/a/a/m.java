// Stand-in for Volley's Response listeners: b_2.a(response) on success, a_2.a(error) on failure.
// Each is also the matching com.android.volley.Response listener, so Volley calls it directly.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class m {

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener {
        void a(r error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(new r(error));
        }
    }
}
