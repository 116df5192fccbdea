/*
 * A POST request that counts as successful only when the JSON response has a retCd of "0". urlFor
 * picks the debug or production host, then a path chosen by the same two pid values that
 * EncryptedParams leaves unencrypted.
 */
package com.zennora.open.udid;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadRequest extends Request<String> {

    public UploadRequest(String url, byte[] data) {
        super(url, data);
    }

    public static String urlFor(String pid, boolean inDebug) {
        String host = inDebug ? "http://debug-upload.example" : "https://upload.example";
        String path = "";
        if ("00500101".equals(pid)) {
            path = "/dc/fa.scmd";
        } else if ("00500104".equals(pid)) {
            path = "/dc/fcompb.pgs";
        } else {
            path = "/dc/fa.sec";
        }

        return host + path;
    }

    @Override
    public final Response<String> parseResponse(HttpResult result) {
        String responseData = null;
        try {
            // A null or empty body gives a failure with no error. A retCd other than "0" gives a
            // failure carrying the raw text. A missing retCd or invalid JSON throws JSONException,
            // which is handled below.
            if (result.data != null && result.data.length > 0) {
                responseData = new String(result.data, "utf-8");
                JSONObject data = new JSONObject(responseData);
                String retCd = data.getString("retCd");
                if ("0".equals(retCd)) {
                    return new Response(result.statusCode, responseData);
                }
                return Response.failureWithMessage(result.statusCode, null, responseData);
            }
            return Response.failure(result.statusCode, null);
        } catch (UnsupportedEncodingException e) {
            return Response.failure(result.statusCode, e);
        } catch (JSONException e2) {
            // responseData is set before any JSONException can be thrown, so it is non-null here.
            // The log copy is trimmed, has its newlines removed, and is capped at 200 characters.
            String text = responseData.trim().replaceAll("\n", "");
            if (text.length() > 200) {
                text = text.substring(0, 200);
            }
            Logger.ROOT_TREE.wtf("upload result error, res = %s", text);
            return Response.failure(result.statusCode, e2);
        } catch (Throwable th) {
            return Response.failure(result.statusCode, th);
        }
    }

}
