package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Request;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the Apache-based stack interface of MoPub's Volley, which the served
 * mopub-volley 2.1.0 lacks: AdaptedHttpStack adapts an implementation that its caller hands in.
 */
public interface HttpStack {
    org.apache.http.HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
