/*
 * Performs one blocking HTTP exchange for a Request over HttpURLConnection and turns it into an
 * HttpResult or an exception. execute logs the outgoing call, copies headers and timeouts onto the
 * connection, and writes the body for POST, PUT and PATCH. It returns the body only for 2xx codes;
 * any other code becomes an HttpException carrying the error-stream text and the response headers.
 * run wraps the same path for a background thread and passes the parsed Response, or the failure,
 * through the Dispatcher's executor.
 */
package com.zennora.open.udid;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HttpTask implements Runnable {

    /**
     * run dereferences this field, and the constructor sets it to null, so it must be assigned
     * before run is called.
     */
    private Dispatcher dispatcher;
    private Request request;

    HttpTask(Request request) {
        this.request = request;
        this.dispatcher = null;
    }

    public static HttpResult execute(final Request request) throws IOException {
        // Logging is wrapped so a formatting or logging failure cannot stop the request. The body
        // is logged as text only when logRequestBody is set; otherwise only its byte count is
        // logged.
        try {
            if (request.body == null) {
                Logger.verbose("#WKNet# [%s] >>>> %s %s",
                        Thread.currentThread().getId(),
                        request.getMethodName(),
                        request.url);
            } else {
                if (request.logRequestBody) {
                    Logger.verbose("#WKNet# [%s] >>>> %s %s\n%s",
                            Thread.currentThread().getId(),
                            request.getMethodName(),
                            request.url,
                            new String(request.body));
                } else {
                    Logger.verbose("#WKNet# [%s] >>>> %s %s request[%s byte]",
                            Thread.currentThread().getId(),
                            request.getMethodName(),
                            request.url,
                            request.body.length);
                }
            }
        } catch (Throwable ignored) {

        }

        // The headers are iterated from a copy, so the loop does not walk request.headers
        // directly.
        final Map<String, String> headers = new HashMap<String, String>(request.headers);
        final HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();

        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);

        // Caching is off so each call reaches the server, and input is enabled so the response can
        // be read.
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // Copy the request headers onto the connection.
        for (final String name : headers.keySet()) {
            connection.addRequestProperty(name, headers.get(name));
        }

        // The method and body must be set before getResponseCode, because that call sends the
        // request and connection properties cannot change afterwards.
        setConnectionParametersForRequest(connection, request);
        int responseCode = connection.getResponseCode();
        // For -1, the error stream is read only for the log, and the IOException is thrown whether
        // or not that read succeeds.
        if (responseCode == -1) {
            try {
                InputStream stream = connection.getErrorStream();
                String errorContent = new String(readFully(stream));
                Logger.verbose("#WKNet# [%s] <<<< [%s] %s %s\n%s",
                        Thread.currentThread().getId(),
                        responseCode,
                        request.getMethodName(),
                        request.url,
                        errorContent);
            } catch (Throwable ignored) {

            }
            // -1 is returned by getResponseCode() if the response code could not be retrieved.
            // Signal to the caller that something was wrong with the connection.
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }

        Map<String, List<String>> headerFields = connection.getHeaderFields();

        if (responseCode >= 200 && responseCode <= 299) {
            // only 2xx responses are returned as a result
            byte[] data = readBody(connection);
            try {
                if (request.logResponseBody) {
                    Logger.verbose("#WKNet# [%s] <<<< [%s] %s %s\n%s",
                            Thread.currentThread().getId(),
                            responseCode,
                            request.getMethodName(),
                            request.url,
                            new String(data));
                } else {
                    Logger.verbose("#WKNet# [%s] <<<< [%s] %s %s response[%s byte]",
                            Thread.currentThread().getId(),
                            responseCode,
                            request.getMethodName(),
                            request.url,
                            data.length);
                }
            } catch (Throwable ignored) {

            }

            return new HttpResult(responseCode, data, headerFields);
        }

        // For a non-2xx code the error body is read on a best-effort basis. responseExtra stays
        // null if reading fails, and the exception carries the status, body and headers.
        String responseExtra = null;
        try {
            responseExtra = new String(readFully(connection.getErrorStream()));
            Logger.verbose("#WKNet# [%s] <<<< %s %s\n%s",
                    Thread.currentThread().getId(),
                    responseCode,
                    request.getMethodName(),
                    request.url,
                    responseExtra);
        } catch (Throwable ignored) {

        }
        throw new HttpException(responseCode, responseExtra, headerFields);
    }

    /**
     * Codes 1, 2 and 7 are POST, PUT and PATCH in Request.getMethodName and are the only methods
     * that send a body. Every other method sends nothing, even when body is set.
     */
    private static void setConnectionParametersForRequest(HttpURLConnection connection, Request request) throws IOException {
        connection.setRequestMethod(request.getMethodName());
        switch (request.method) {
            case 1:
            case 2:
            case 7:
                writeBody(connection, request);
        }
    }

    /**
     * Copies the body in 1024-byte chunks and closes the output stream even if writing fails. A
     * null body leaves output disabled, so no body is sent.
     */
    private static void writeBody(HttpURLConnection connection, Request request) throws IOException {
        if (request.body != null) {
            connection.setDoOutput(true);

            byte[] buffer = new byte[1024];
            int len;
            DataOutputStream out = null;
            InputStream input = null;
            try {
                input = new ByteArrayInputStream(request.body);

                out = new DataOutputStream(connection.getOutputStream());
                while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Reads until end of stream and then closes both streams. A null stream throws
     * NullPointerException on the first read, and the finally block skips the close for it.
     */
    private static byte[] readFully(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = null;
        try {
            byte[] bytes = new byte[1024];
            outputStream = new ByteArrayOutputStream();
            while (true) {
                int read = stream.read(bytes);
                if (read == -1) {
                    break;
                }
                outputStream.write(bytes, 0, read);
            }
            return outputStream.toByteArray();
        } finally {
            if (stream != null) {
                stream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Falls back to the error stream when getInputStream throws, so the body is still read from
     * whichever stream is available.
     */
    private static byte[] readBody(HttpURLConnection connection) throws IOException {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException ignored) {
            in = connection.getErrorStream();
        }
        return readFully(in);
    }

    @Override
    public final void run() {
        // Lowers this worker thread to background priority so the network call does not compete
        // with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            HttpResult result = execute(this.request);
            // A successful parse is delivered through the executor. Both failure branches pass the
            // throwable to deliverError, which takes the status from an HttpException or uses -1.
            Response response = this.request.parseResponse(result);
            this.dispatcher.executor.execute(new Dispatcher.DeliveryTask(this.request, response));
        } catch (IOException e) {
            Logger.error(e, "#WKNet# IOExeception");
            this.dispatcher.deliverError(this.request, e);
        } catch (Throwable th2) {
            Logger.error(th2, "#WKNet# Fatal Error");
            this.dispatcher.deliverError(this.request, th2);
        }
    }
}
