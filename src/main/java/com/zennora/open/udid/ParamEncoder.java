/*
 * Turns the parameter map into a URL-encoded form string of key=value pairs joined by &, and
 * stores its bytes as the payload body. Because it reads params at that moment, it must run after
 * the processors that fill them.
 */
package com.zennora.open.udid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class ParamEncoder implements RequestProcessor {

    /**
     * Pairs follow the map's iteration order. A null value is sent as empty, so {a=null, b="x y"}
     * gives "a=" and "b=x+y" joined by &, in map order. A null map yields "".
     */
    private static String encodeParams(Map<String, String> map) {
        String str = "";
        if (map != null) {
            StringBuilder paramBuilder = new StringBuilder();
            int i = 0;
            for (String key : map.keySet()) {
                if (i > 0) {
                    paramBuilder.append("&");
                }
                String value = map.get(key);
                try {
                    String encodedKey = URLEncoder.encode(key, "UTF-8");
                    String encodeQueryParam = URLEncoder.encode(value != null ? value : str, "UTF-8");
                    paramBuilder.append(encodedKey);
                    paramBuilder.append("=");
                    paramBuilder.append(encodeQueryParam);
                } catch (UnsupportedEncodingException e) {
                    Logger.ROOT_TREE.logThrowable(e);
                }
                i++;
            }
            str = paramBuilder.toString();
        }
        return str;
    }

    @Override
    public final RequestPayload process(RequestPayload payload, RequestConfig config) {
        // getBytes uses the platform default charset, but URLEncoder output is ASCII, so the bytes
        // are the same under ASCII-compatible charsets.
        payload.body = encodeParams(payload.params).getBytes();
        return payload;
    }
}
