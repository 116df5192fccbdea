package com.zennora.open.udid;

import java.util.List;
import java.util.Map;

/** A 2xx reply: its status, body bytes and header fields. */
public final class HttpResult {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, List<String>> headers;

    /**
     * The array and map are kept as passed, not copied.
     */
    public HttpResult(int statusCode, byte[] data, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
