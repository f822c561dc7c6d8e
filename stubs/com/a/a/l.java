// Stand-in for Volley's RequestQueue: a(request) adds a request. With the system property
// api.server set (for example http://127.0.0.1:8080), each request is sent there, keeping its
// URL's path and query; without it, to the URL as written. Hands on to
// com.android.volley.RequestQueue.
package com.a.a;

import com.android.volley.RequestQueue;

public class l {
    private final RequestQueue queue;

    public l(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> k<T> a(k<T> request) {
        request.server = System.getProperty("api.server");
        queue.add(request);
        return request;
    }
}
