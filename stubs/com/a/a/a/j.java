// Stand-in for Volley's Volley class: a(context) makes a started request queue, with a disk cache
// in the app's cache folder and HttpURLConnection for the network, as Volley.newRequestQueue does
// on current Android (which itself can't be loaded here: it also names the Apache HTTP client,
// which current Android no longer has).
package com.a.a.a;

import android.content.Context;

import com.a.a.l;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class j {
    public static l a(Context context) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return new l(queue);
    }
}
