/*
 * Checks AdaptedHttpStack against canned Apache responses. Each test builds a response, wraps it
 * in a lambda stack that ignores its request and headers, and inspects what executeRequest returns
 * or throws. The cases cover a full body, a missing entity, a length past the int range and a
 * connect timeout.
 */
package com.mopub.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

public class AdaptedHttpStackTest {

    private static HttpResponse perform(final org.apache.http.HttpResponse response) throws Exception {
        // A null request is enough here because the lambda stack never reads it.
        return new AdaptedHttpStack((request, headers) -> response).executeRequest(null, Collections.emptyMap());
    }

    private static BasicHttpResponse response(int status) {
        return new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
    }

    @Test
    public void returnsStatusHeadersAndBody() throws Exception {
        BasicHttpResponse apache = response(200);
        apache.addHeader("Content-Type", "text/plain");
        apache.setEntity(new StringEntity("hello"));
        HttpResponse response = perform(apache);
        assertEquals(200, response.getStatusCode());
        assertEquals("Content-Type", response.getHeaders().get(0).getName());
        assertEquals("text/plain", response.getHeaders().get(0).getValue());
        // StringEntity reports the byte length of its text, so five bytes for a five-letter
        // string.
        assertEquals(5, response.getContentLength());
        byte[] body = new byte[5];
        InputStream content = response.getContent();
        assertEquals(5, content.read(body));
        assertEquals("hello", new String(body, "UTF-8"));
    }

    @Test
    public void noEntityGivesNoBody() throws Exception {
        HttpResponse response = perform(response(204));
        assertEquals(204, response.getStatusCode());
        // A 204 response built here has no entity, so the adapter returns no content stream.
        assertNull(response.getContent());
    }

    @Test(expected = IOException.class)
    public void lengthPastAnIntIsRejected() throws Exception {
        BasicHttpResponse apache = response(200);
        BasicHttpEntity entity = new BasicHttpEntity();
        // Three billion exceeds Integer.MAX_VALUE, so the int cast changes the value and the
        // adapter throws.
        entity.setContentLength(3_000_000_000L);
        apache.setEntity(entity);
        perform(apache);
    }

    @Test(expected = SocketTimeoutException.class)
    public void connectTimeoutBecomesSocketTimeout() throws Exception {
        new AdaptedHttpStack((request, headers) -> {
            throw new ConnectTimeoutException("connect timed out");
        }).executeRequest(null, Collections.emptyMap());
    }
}
