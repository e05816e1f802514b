/*
 * Wraps an older Apache-based HttpStack so callers of BaseHttpStack get its results.
 * executeRequest runs the wrapped stack, copies the status and every header into the library's own
 * Header list, and hands back the entity's length and content stream when there is one. A connect
 * timeout from the wrapped stack leaves as a SocketTimeoutException, and a body longer than an int
 * can count fails with an IOException.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/** Adapts an Apache {@link HttpStack} to a {@link BaseHttpStack}. */
class AdaptedHttpStack extends BaseHttpStack {
  private final HttpStack httpStack;

  AdaptedHttpStack(HttpStack stack) {
    this.httpStack = stack;
  }

  @Override
  public HttpResponse executeRequest(Request<?> request,
      Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
    final org.apache.http.HttpResponse apacheResp;
    try {
      apacheResp = httpStack.performRequest(request, additionalHeaders);
    } catch (ConnectTimeoutException e) {
      // Connect timeouts are reported as socket timeouts.
      throw new SocketTimeoutException(e.getMessage());
    }

    int statusCode = apacheResp.getStatusLine().getStatusCode();
    Header[] headers = apacheResp.getAllHeaders();
    // Sized to the header count so the copy never regrows, and the headers keep their order.
    List<com.mopub.volley.Header> headerList = new ArrayList<com.mopub.volley.Header>(
        headers.length);
    for (Header header : headers) {
      headerList.add(new com.mopub.volley.Header(header.getName(), header.getValue()));
    }

    // Without an entity the response carries only the status and headers, and no body stream.
    if (apacheResp.getEntity() == null) {
      return new HttpResponse(statusCode, headerList);
    }

    long contentLength = apacheResp.getEntity().getContentLength();
    // A content length that does not fit in an int is rejected rather than truncated. For example,
    // 3,000,000,000 bytes casts to a different int and fails here, while an unknown length of -1
    // passes unchanged.
    if ((int) contentLength != contentLength) {
      throw new IOException("Response too large: " + contentLength);
    }

    // The length is read again from the entity; the check above proves that the int cast loses
    // nothing.
    return new HttpResponse(statusCode,
        headerList,
        (int) apacheResp.getEntity().getContentLength(),
        apacheResp.getEntity().getContent());
  }
}
