// Stand-in for the support library's ContextCompat: only the colour lookup the app calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return android.support.v4.c.b_2.c(context, id);
    }
}
