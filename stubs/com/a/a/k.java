// Stand-in for Volley's Request under the shortened name the app uses: o() is the request body
// that subclasses override. Hands on to com.android.volley.Request.
package com.a.a;

import com.android.volley.Request;

import java.net.URI;

public abstract class k<T> extends Request<T> {
    /** Set by the queue from the api.server setting: where the request goes instead of its host. */
    String server;

    public k(int method, String url, m.a_2 errorListener) {
        super(method, url, errorListener);
    }

    /** The request body; none unless overridden. */
    public byte[] o() {
        return null;
    }

    @Override
    public byte[] getBody() {
        return o();
    }

    @Override
    public String getUrl() {
        if (server == null) {
            return super.getUrl();
        }
        URI uri = URI.create(super.getUrl());
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
