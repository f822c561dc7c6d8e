// Stand-in for Volley's StringRequest: the answer's body as text, in the charset its headers
// name, handed to the listener.
package com.a.a.a;

import com.a.a.k;
import com.a.a.m;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

public class i extends k<String> {
    private final m.b_2<String> listener;

    public i(int method, String url, m.b_2<String> listener, m.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Charset charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers));
        return Response.success(new String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.a(response);
    }
}
