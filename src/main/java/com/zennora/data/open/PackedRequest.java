package com.zennora.data.open;

public class PackedRequest extends BaseRequest {
    public PackedRequest(String cmd, String uri, byte[] text, AppInfo userInfo, SafeAppInfo deviceInfo, ConfigListener callback) {
        super(uri, buildPayload(cmd, text, userInfo, deviceInfo), callback);
        headers.put("Content-Type", "application/octet-stream");
        headers.put("User-Agent", "a");
    }

    // Layout: one zero byte, 4-byte header length, plain header, then the compressed and encrypted frame.
    private static byte[] buildPayload(String cmd, byte[] text, AppInfo userInfo, SafeAppInfo deviceInfo) {
        com.zennora.data.open.ApInfoOuterClass.ApInfo.ApInfoBuilder apInfoBuilder = com.zennora.data.open.ApInfoOuterClass.ApInfo.newBuilder();
        if (userInfo != null) {
            String str = "";
            apInfoBuilder.setSsid(userInfo.getAppId() == null ? str : userInfo.getAppId());
            apInfoBuilder.setBssid(userInfo.getBssid() == null ? str : userInfo.getBssid());
            apInfoBuilder.setCountry(userInfo.getCountry() == null ? str : userInfo.getCountry());
        }
        if (deviceInfo != null) {
            apInfoBuilder.setVendor(deviceInfo.getLanguage());
            apInfoBuilder.setModel("");
            apInfoBuilder.setPassword(String.valueOf(deviceInfo.getSdkVersion()));
        }
        apInfoBuilder.clearChannel();
        apInfoBuilder.setCapabilities("a");
        if (EventService.config.keys != null) {
            apInfoBuilder.clearSignalStrength();
        }
        byte[] apInfoBytes = apInfoBuilder.build().toByteArray();
        byte[] deviceInfoBytes = null;
        if (userInfo != null && deviceInfo != null) {
            String str2 = "";
            com.zennora.data.open.DeviceMessages.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = com.zennora.data.open.DeviceMessages.DeviceInfo.newBuilder();
            deviceInfoBuilder.setAppType(userInfo.getAppType());
            deviceInfoBuilder.setAppId(userInfo.getAppId() == null ? str2 : userInfo.getAppId());
            deviceInfoBuilder.setCountry(userInfo.getCountry() == null ? str2 : userInfo.getCountry());
            deviceInfoBuilder.setRegion(userInfo.getRegion() == null ? str2 : userInfo.getRegion());
            deviceInfoBuilder.setBssid(userInfo.getBssid() == null ? str2 : userInfo.getBssid());
            deviceInfoBuilder.setDeviceId(userInfo.getDeviceId() == null ? str2 : userInfo.getDeviceId());
            deviceInfoBuilder.setImsi("");
            deviceInfoBuilder.setMacAddress(userInfo.getMacAddress() == null ? str2 : userInfo.getMacAddress());
            deviceInfoBuilder.setOsVersion(userInfo.getOsVersion() == null ? str2 : userInfo.getOsVersion());
            deviceInfoBuilder.setModel(userInfo.getModel() == null ? str2 : userInfo.getModel());
            deviceInfoBuilder.setAndroidId("");
            deviceInfoBuilder.setSerial("");
            deviceInfoBuilder.setNetworkType(userInfo.getNetworkType() == null ? str2 : userInfo.getNetworkType());
            deviceInfoBuilder.setOperator("");
            deviceInfoBuilder.setSdkVersion(String.valueOf(deviceInfo.getSdkVersion()));
            deviceInfoBuilder.setOs(deviceInfo.getOs());
            deviceInfoBuilder.setSdkKey(deviceInfo.getSdkKey());
            deviceInfoBuilder.setLanguage(deviceInfo.getLanguage());
            deviceInfoBuilder.setTimestamp(String.valueOf(System.currentTimeMillis()));
            deviceInfoBuilder.setNetwork(deviceInfo.getNetwork());
            deviceInfoBuilder.setCarrier(deviceInfo.getCarrier());
            deviceInfoBuilder.setDisplay(deviceInfo.getDisplay());
            deviceInfoBuilder.setLocale(deviceInfo.getLocale());
            deviceInfoBytes = deviceInfoBuilder.build().toByteArray();
        }
        byte[] bs = PacketUtil.buildFrame(deviceInfoBytes, new String[]{cmd}, new byte[][]{text});
        byte[] packet = PacketUtil.compress(bs);
        byte[] pkt1 = AesCipher.encrypt(packet);
        byte[] pkt2 = new byte[(apInfoBytes.length + 5 + pkt1.length)];
        pkt2[0] = 0;
        System.arraycopy(PacketUtil.toBytes(apInfoBytes.length), 0, pkt2, 1, 4);
        System.arraycopy(apInfoBytes, 0, pkt2, 5, apInfoBytes.length);
        System.arraycopy(pkt1, 0, pkt2, 5 + apInfoBytes.length, pkt1.length);
        return pkt2;
    }

    private static int readInt(byte[] b) {
        return ((b[0] & 255) << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255);
    }

    // Layout: 4-byte status (0 = ok, else an error text follows), a type byte (1 = gzip), one more byte, then the encrypted body.
    @Override
    public final NetResult parseResponse(NetResponse response) {
        byte[] data = response.data;
        if (data == null || data.length < 4) {
            return NetResult.error(response.statusCode, new Exception());
        }
        byte[] buffer = new byte[4];
        System.arraycopy(data, 0, buffer, 0, 4);
        if (readInt(buffer) != 0) {
            byte[] errorBuffer = new byte[(data.length - 4)];
            System.arraycopy(data, 4, errorBuffer, 0, errorBuffer.length);
            return NetResult.error(response.statusCode, new Exception(new String(errorBuffer)));
        }
        if (data.length < 6) {
            return NetResult.error(response.statusCode, new Exception());
        }
        byte typeInfo = data[4];
        byte[] pkgBuffer = new byte[(data.length - 6)];
        System.arraycopy(data, 6, pkgBuffer, 0, pkgBuffer.length);
        byte[] text = AesCipher.decrypt(pkgBuffer);
        if (text == null || text.length == 0) {
            return NetResult.error(response.statusCode, new Exception());
        }
        if (typeInfo == 1) {
            text = GzipUtil.gunzip(text);
        }
        if (text == null || text.length == 0) {
            return NetResult.error(response.statusCode, new Exception());
        }
        int i = 0;
        int cursor = i + 1;
        int size = text[i];
        NetResult response2 = null;
        // Each entry: 4-byte command, 4-byte length, body; the last one is returned.
        for (int i2 = 0; i2 < size; i2++) {
            if (text.length - cursor < 8) {
                return NetResult.error(response.statusCode, new Exception());
            }
            byte[] buffer2 = new byte[4];
            System.arraycopy(text, cursor, buffer2, 0, 4);
            cursor += 4;
            byte[] buffer3 = new byte[4];
            System.arraycopy(text, cursor, buffer3, 0, 4);
            cursor += 4;
            int bodyLength = readInt(buffer3);
            if (bodyLength < 0 || bodyLength > text.length - cursor) {
                return NetResult.error(response.statusCode, new Exception());
            }
            byte[] buffer4 = new byte[bodyLength];
            System.arraycopy(text, cursor, buffer4, 0, buffer4.length);
            cursor += buffer4.length;
            response2 = new NetResult(response.statusCode, new ResponseData(buffer4));
        }
        return response2;
    }
}
