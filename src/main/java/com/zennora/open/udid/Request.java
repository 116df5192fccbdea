package com.zennora.open.udid;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base class for a typed HTTP call. It holds the method, URL, body, headers, timeouts and log
 * flags. execute runs HttpTask synchronously on the calling thread and maps the result through the
 * subclass's parseResponse. The public constructor makes a POST with no interceptor.
 */
public abstract class Request<T> {

    public final int method;
    public final String url;
    public final byte[] body;

    public final RequestInterceptor interceptor;

    /**
     * Connect and read timeouts in milliseconds, 30 seconds each, passed to HttpURLConnection.
     */
    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    public boolean logResponseBody = false;
    public boolean logRequestBody = false;

    public final HashMap<String, String> headers = new HashMap();

    public Request(String url, byte[] body) {
        this(1, url, null, body);
    }

    private Request(int method, String url, RequestInterceptor interceptor, byte[] body) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.interceptor = interceptor;
    }

    protected abstract Response<T> parseResponse(HttpResult httpResult);

    /**
     * Never throws. An HttpException becomes a failure with its status and error body. Any other
     * throwable, including one thrown by parseResponse, becomes a failure with status -1.
     */
    public final Response<T> execute() {
        try {
            HttpResult result = HttpTask.execute(this);
            return parseResponse(result);
        } catch (Throwable error) {
            if (error instanceof HttpException) {
                HttpException e = (HttpException) error;
                Logger.error(e, "#WKNet# HttpException");
                return Response.<T>failureWithMessage(e.statusCode, e, e.responseBody);
            }

            if (error instanceof IOException) {
                Logger.error(error, "#WKNet# IOException");
            } else {
                Logger.error(error, "#WKNet# Exception");
            }
            return Response.<T>failure(-1, error);
        }
    }

    /**
     * Codes 0 to 7 map to method names and anything else gives "UNKNOWN".
     * HttpURLConnection.setRequestMethod rejects "UNKNOWN" with a ProtocolException.
     */
    public final String getMethodName() {
        switch (this.method) {
            case 0:
                return "GET";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            case 7:
                return "PATCH";
            default:
                return "UNKNOWN";
        }
    }

}
