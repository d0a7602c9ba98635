/*
 * Wraps a request whose body has already been read into a String and serves that text again as
 * UTF-8 bytes. As a result, getBody, getInputStream and getReader all see the same content,
 * however often they are called.
 */
package com.wellebex.lightdb.filter.xss;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Request whose body was read once and is kept, so that interceptors can look at it (getBody)
 * and the controller can still read it.
 */
public class XssAndSqlHttpServletRequestWrapper extends HttpServletRequestWrapper {

    private final String body;

    public XssAndSqlHttpServletRequestWrapper(HttpServletRequest request, String body) {
        super(request);
        // A null body is kept as empty text, so the streams report end of data at once.
        this.body = body == null ? "" : body;
    }

    public String getBody() {
        return body;
    }

    @Override
    public ServletInputStream getInputStream() {
        // Builds a fresh stream on each call, so every reader starts at the beginning of the body.
        final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // Only blocking reads are served; asynchronous reading through a listener is
                // refused.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                return in.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }
}
