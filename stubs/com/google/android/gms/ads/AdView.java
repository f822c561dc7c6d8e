// Stand-in for the ads library's AdView: it loads no ad (loadAd), and takes no room on the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Load an ad: the stand-in loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
