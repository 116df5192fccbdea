/*
 * Outcome of a request: success is set by which constructor builds it, so successful results carry
 * result and failed ones carry error plus an optional message.
 */
package com.zennora.data.open;

public final class NetResult {
    public final Throwable error;
    public final String message;
    public final Object result;
    public final int statusCode;
    public final boolean success;

    public NetResult(int statusCode , Object body) {
        this.statusCode = statusCode;
        this.result = body;
        this.error = null;
        this.message = null;
        this.success = true;
    }

    /**
     * send passes the HTTP error body as message; error() leaves it null.
     */
    NetResult(int statusCode, Throwable error, String message) {
        this.statusCode = statusCode;
        this.result = null;
        this.error = error;
        this.message = message;
        this.success = false;
    }

    public static NetResult error(int statusCode, Throwable error) {
        return new NetResult(statusCode, error, null);
    }
}
