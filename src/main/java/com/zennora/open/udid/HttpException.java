package com.zennora.open.udid;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** A reply outside 2xx: its status, the error body text (null if it could not be read) and header fields. */
public final class HttpException extends IOException {

    public final int statusCode;
    public final String responseBody;
    public final Map<String, List<String>> headers;

    public HttpException(int statusCode, String responseBody, Map<String, List<String>> headers) {
        // The message shows only the status, so a 404 gives "HTTP 404"; read responseBody and
        // headers for detail.
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.headers = headers;
    }
}
