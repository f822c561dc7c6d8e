// Stand-in for the support library's colour lookup: c(context, id) is the colour of that resource.
package android.support.v4.c;

import android.content.Context;

public class b_2 {
    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
