/*
 * Describes one HTTP call (url, optional body, headers, timeouts, logging flags and listener) and
 * leaves subclasses to turn the raw response into a NetResult via parseResponse. send performs the
 * call synchronously on the calling thread.
 */
package com.zennora.data.open;

import java.io.IOException;
import java.util.HashMap;

public abstract class BaseRequest {
    public final byte[] body;
    public int connectTimeout = 30000;
    public final HashMap<String, String> headers = new HashMap();
    public final ConfigListener listener;
    public boolean logBody = false;
    public final int method;
    public int readTimeout = 30000;
    public boolean textBody = false;
    public final String url;

    /**
     * method is final and fixed at 1 here, so getMethodName yields POST and performRequest writes
     * the body whenever it is non-null.
     */
    public BaseRequest(String url, byte[] body, ConfigListener listener) {
        this.method = 1;
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    public abstract NetResult parseResponse(NetResponse networkResponse);

    /**
     * Never throws: an HttpException becomes a failed NetResult carrying its status code and error
     * body, and any other failure, including one thrown by parseResponse, becomes status -1.
     */
    public final NetResult send() {
        try {
            return parseResponse(RequestTask.performRequest(this));
        } catch (Throwable throwable) {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                Logger.error(httpException, "#WKNet# HttpException");
                return new NetResult(httpException.statusCode, httpException, httpException.errorBody);
            }
            Logger.error(throwable, throwable instanceof IOException ? "#WKNet# IOException" : "#WKNet# Exception");
            return NetResult.error(-1, throwable);
        }
    }

    public final String getMethodName() {
        switch (this.method) {
            default: {
                return "UNKNOWN";
            }
            case 0: {
                return "GET";
            }
            case 1: {
                return "POST";
            }
            case 2: {
                return "PUT";
            }
            case 3: {
                return "DELETE";
            }
            case 4: {
                return "HEAD";
            }
            case 5: {
                return "OPTIONS";
            }
            case 6: {
                return "TRACE";
            }
            // Code 7 has no return of its own and reaches the PATCH return below the switch.
            case 7: 
        }
        return "PATCH";
    }
}
