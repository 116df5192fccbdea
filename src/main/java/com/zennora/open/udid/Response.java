package com.zennora.open.udid;

/**
 * Immutable outcome of a request: either a success with a status and result, or a failure with a
 * status, a throwable and an optional message. success tells which fields are meaningful. On
 * failure result is null, and on success error and message are null.
 */
public final class Response<T> {

    public final T result;
    public final Throwable error;
    public final String message;
    public final int statusCode;
    public final boolean success;

    public Response(int statusCode, T body) {
        this.success = true;
        this.statusCode = statusCode;
        this.result = body;
        this.error = null;
        this.message = null;
    }

    /**
     * Private, so failures are built only through the two factories, and failure leaves message
     * null.
     */
    private Response(int statusCode, Throwable error, String message) {
        this.success = false;
        this.statusCode = statusCode;
        this.result = null;
        this.error = error;
        this.message = message;
    }

    public static <T> Response<T> failure(int statusCode, Throwable error) {
        return new Response(statusCode, error, null);
    }

    public static <T> Response<T> failureWithMessage(int statusCode, Throwable error, String message) {
        return new Response(statusCode, error, message);
    }

}
