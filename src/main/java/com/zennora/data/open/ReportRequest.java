/*
 * A PackedRequest that sends a version number, wrapped in a TextMessage, under a fixed command to
 * the given address, or to DEFAULT_URL when that address is null or empty.
 */
package com.zennora.data.open;

import android.text.TextUtils;

public final class ReportRequest extends PackedRequest {
    static final String DEFAULT_URL = "http://collect.example/alps-mobileapi/fcompb.pgs";

    /**
     * The version is sent as decimal text, so 12 becomes "12".
     */
    private static byte[] buildText(int version) {
        TextMessages.TextMessage.TextMessageBuilder textMessage = TextMessages.TextMessage.newBuilder();
        textMessage.setText(String.valueOf(version));
        return textMessage.build().toByteArray();
    }

    public ReportRequest(String address, int version, AppInfo userInfo, SafeAppInfo deviceInfo, ConfigListener callback) {
        super("06001001", TextUtils.isEmpty(address) ? DEFAULT_URL : address, buildText(version), userInfo, deviceInfo, callback);
    }
}
