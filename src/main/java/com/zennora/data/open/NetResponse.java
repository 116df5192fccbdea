package com.zennora.data.open;

import java.util.List;
import java.util.Map;

/**
 * A 2xx HTTP reply as read from the connection: status, raw body and header fields.
 */
public final class NetResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, List<String>> headers;

    public NetResponse(int statusCode, byte[] data, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        // The array is stored as given, not copied, so callers share it.
        this.data = data;
        this.headers = headers;
    }
}
