package com.zennora.data.open;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A reply outside 2xx: its status, the error body (null when unreadable) and header fields.
 */
public final class HttpException extends IOException {
    public final int statusCode;
    public final String errorBody;
    public final Map<String, List<String>> headers;

    public HttpException(int statusCode, String errorBody, Map<String, List<String>> headers) {
        // The message holds only the status; read the body and headers from the fields.
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.errorBody = errorBody;
        this.headers = headers;
    }
}
