/*
 * Performs a request over HttpURLConnection and routes the outcome. performRequest logs the call,
 * configures the connection, writes the body for body-carrying methods, and returns a NetResponse
 * for 2xx codes or throws HttpException otherwise. run calls it on a pool thread and passes the
 * response through the request's parseResponse. It then hands the NetResult, or an error result,
 * to the dispatcher's executor, and the DeliveryRunnable queued there calls the listener.
 */
package com.zennora.data.open;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class RequestTask implements Runnable {
    private ResponseDispatcher dispatcher;
    private BaseRequest request;

    RequestTask(BaseRequest baseRequest, ResponseDispatcher responseDispatcher) {
        this.request = baseRequest;
        this.dispatcher = responseDispatcher;
    }

    /**
     * If getInputStream throws, the body is read from the error stream instead.
     */
    private static byte[] readResponseBody(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream;
        try {
            inputStream = httpURLConnection.getInputStream();
        } catch (IOException exception) {
            inputStream = httpURLConnection.getErrorStream();
        }
        return readStream(inputStream);
    }

    /**
     * Sends nothing when body is null. setDoOutput must come before getOutputStream. Copies in
     * 1024-byte chunks, so a 2500-byte body goes out as 1024, 1024 and 452 bytes; the stream is
     * closed even when a write fails.
     */
    private static void writeBody(HttpURLConnection httpURLConnection, BaseRequest baseRequest) throws IOException {
        if (baseRequest.body != null) {
            httpURLConnection.setDoOutput(true);
            byte[] buffer = new byte[1024];
            DataOutputStream dataOutputStream = null;
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(baseRequest.body);
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                while (true) {
                    int bytesRead = byteArrayInputStream.read(buffer, 0, buffer.length);
                    if (bytesRead == -1) {
                        break;
                    }
                    dataOutputStream.write(buffer, 0, bytesRead);
                }
                dataOutputStream.flush();
                return;
            } finally {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
            }
        }
        return;
    }

    public static NetResponse performRequest(BaseRequest req) throws IOException {
        Object[] objects;
        // Logging is wrapped in a catch-all so a failure while formatting never stops the request;
        // when textBody is false only the body's length is logged.
        try {
            objects = req.body == null ? new Object[]{Thread.currentThread().getId(), req.getMethodName(), req.url} : (req.textBody ? new Object[]{Thread.currentThread().getId(),
                    req.getMethodName(), req.url, new String(req.body)} : new Object[]{Thread.currentThread().getId(),
                    req.getMethodName(), req.url, Integer.valueOf(req.body.length)});
            Logger.verbose(req.body == null ? "#WKNet# [%s] >>>> %s %s" : (req.textBody ? "#WKNet# [%s] >>>> %s %s\n" : "#WKNet# [%s] >>>> %s %s request[%s byte]"), objects);
        } catch (Throwable throwable) {}
        // Headers are read from a copy of the request's map.
        HashMap<String, String> headers = new HashMap(req.headers);
        URL url = new URL(req.url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(req.connectTimeout);
        httpURLConnection.setReadTimeout(req.readTimeout);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String headerName = (String) iterator.next();
            httpURLConnection.addRequestProperty(headerName, headers.get(headerName));
        }
        // Set before writeBody opens the output stream, since HttpURLConnection can't change its
        // method once connected.
        httpURLConnection.setRequestMethod(req.getMethodName());
        // POST, PUT and PATCH send the request body
        switch (req.method) {
            case 1:
            case 2:
            case 7: {
                RequestTask.writeBody(httpURLConnection, req);
                break;
            }
            default:
                break;
        }
        // -1 means the reply was not valid HTTP; the call then fails with IOException after trying
        // to log the error stream.
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == -1) {
            try {
                String errorText = new String(RequestTask.readStream(httpURLConnection.getErrorStream()));
                Logger.verbose("#WKNet# [%s] <<<< [%s] %s %s\n%s", Thread.currentThread().getId(), responseCode, req.getMethodName(), req.url, errorText);
            } catch (Throwable t) {
            }
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        Map<String, List<String>> headersMap = httpURLConnection.getHeaderFields();
        // Only 200 to 299 count as success: 204 returns a NetResponse, while 304 or 404 ends in
        // HttpException.
        boolean success = responseCode >= 200 && responseCode <= 299;
        if (success) {
            byte[] responseBody = RequestTask.readResponseBody(httpURLConnection);
            try {
                // logBody chooses between logging the whole body as text and logging only its byte
                // count.
                if (req.logBody) {
                    Logger.verbose("#WKNet# [%s] <<<< [%s] %s %s\n%s", Thread.currentThread().getId(), responseCode, req.getMethodName(), req.url, new String(responseBody));
                } else {
                    Object[] logArgs = new Object[5];
                    logArgs[0] = Thread.currentThread().getId();
                    logArgs[1] = responseCode;
                    logArgs[2] = req.getMethodName();
                    logArgs[3] = req.url;
                    logArgs[4] = responseBody.length;
                    Logger.verbose("#WKNet# [%s] <<<< [%s] %s %s response[%s byte]", logArgs);
                }
            } catch (Throwable throwable) {
                // empty catch block
            }
            return new NetResponse(responseCode, responseBody, headersMap);
        }
        // Stays null if reading or logging the error stream fails, for example when getErrorStream
        // returns null.
        String errorBody = null;
        try {
            errorBody = new String(RequestTask.readStream(httpURLConnection.getErrorStream()));
            Logger.verbose("#WKNet# [%s] <<<< %s %s\n%s", Thread.currentThread().getId(), responseCode, req.getMethodName(), req.url, errorBody);
        } catch (Throwable throwable) {
            // empty catch block
        }
        throw new HttpException(responseCode, errorBody, headersMap);
    }

    /**
     * Reads to end of stream and returns the collected bytes; the input stream is closed in every
     * case.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
        }
    }

    /**
     * Runs on an executor thread. Failures from performRequest or parseResponse go to deliverError
     * instead of the listener receiving a parsed result.
     */
    @Override
    public final void run() {
        // The Android background level, so requests do not compete with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            NetResponse networkResponse = RequestTask.performRequest(this.request);
            NetResult netResult = this.request.parseResponse(networkResponse);
            // Success results skip deliverError and go straight to the dispatcher's executor as a
            // DeliveryRunnable.
            this.dispatcher.executor.execute(new ResponseDispatcher.DeliveryRunnable(this.request, netResult));
            return;
        } catch (IOException exception) {
            Logger.error(exception, "#WKNet# IOExeception");
            this.dispatcher.deliverError(this.request, exception);
        } catch (Throwable throwable) {
            Logger.error(throwable, "#WKNet# Fatal Error");
            this.dispatcher.deliverError(this.request, throwable);
            return;
        }
    }
}
