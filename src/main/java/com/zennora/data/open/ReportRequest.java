package com.zennora.data.open;

import android.text.TextUtils;

public final class ReportRequest extends PackedRequest {
    private static byte[] buildText(int text) {
        TextMessages.TextMessage.TextMessageBuilder textMessage = TextMessages.TextMessage.newBuilder();
        textMessage.setText(String.valueOf(text));
        return textMessage.build().toByteArray();
    }

    public ReportRequest(String address, int text, AppInfo userInfo, DeviceInfo2 deviceInfo, Callback callback) {
        super("06001001", TextUtils.isEmpty(address) ? "http://collect.example/alps-mobileapi/fcompb.pgs" : address, buildText(text), userInfo, deviceInfo, callback);
    }
}
