// Stand-in for the graph library's graph view, the base of FillupGraph: a plain, empty view.
package com.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class b_2 extends View {
    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
