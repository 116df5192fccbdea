package com.zennora.data.open;

import android.text.TextUtils;

public final class ReportRequest extends PackedRequest {
    static final String DEFAULT_URL = "http://collect.example/alps-mobileapi/fcompb.pgs";

    private static byte[] buildText(int text) {
        TextMessages.TextMessage.TextMessageBuilder textMessage = TextMessages.TextMessage.newBuilder();
        textMessage.setText(String.valueOf(text));
        return textMessage.build().toByteArray();
    }

    public ReportRequest(String address, int text, AppInfo userInfo, SafeAppInfo deviceInfo, ConfigListener callback) {
        super("06001001", TextUtils.isEmpty(address) ? DEFAULT_URL : address, buildText(text), userInfo, deviceInfo, callback);
    }
}
