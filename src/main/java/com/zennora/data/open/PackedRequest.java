/*
 * Builds the binary body for one command and parses the binary reply. The constructor hands the
 * payload to BaseRequest and sets octet-stream headers. buildPayload joins a plain protobuf header
 * to a frame that PacketUtil builds and compresses and AesCipher encrypts; parseResponse reverses
 * this by checking a status word, decrypting, gunzipping when flagged and walking the command
 * entries.
 */
package com.zennora.data.open;

public class PackedRequest extends BaseRequest {
    public PackedRequest(String cmd, String uri, byte[] text, AppInfo userInfo, SafeAppInfo deviceInfo, ConfigListener callback) {
        super(uri, buildPayload(cmd, text, userInfo, deviceInfo), callback);
        headers.put("Content-Type", "application/octet-stream");
        headers.put("User-Agent", "a");
    }

    // Layout: one zero byte, 4-byte header length, plain header, then the compressed and encrypted frame.
    private static byte[] buildPayload(String cmd, byte[] text, AppInfo userInfo, SafeAppInfo deviceInfo) {
        // The header message is filled from the app and device info and sent outside the
        // encryption.
        ApInfoOuterClass.ApInfo.ApInfoBuilder apInfoBuilder = ApInfoOuterClass.ApInfo.newBuilder();
        if (userInfo != null) {
            apInfoBuilder.setSsid(userInfo.getAppId() == null ? "" : userInfo.getAppId());
            apInfoBuilder.setBssid(userInfo.getBssid() == null ? "" : userInfo.getBssid());
            apInfoBuilder.setCountry(userInfo.getCountry() == null ? "" : userInfo.getCountry());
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
        // deviceInfoBytes stays null unless both info objects are given; buildFrame reads its
        // length, so in practice both are required.
        if (userInfo != null && deviceInfo != null) {
            DeviceMessages.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = DeviceMessages.DeviceInfo.newBuilder();
            deviceInfoBuilder.setAppType(userInfo.getAppType());
            deviceInfoBuilder.setAppId(userInfo.getAppId() == null ? "" : userInfo.getAppId());
            deviceInfoBuilder.setCountry(userInfo.getCountry() == null ? "" : userInfo.getCountry());
            deviceInfoBuilder.setRegion(userInfo.getRegion() == null ? "" : userInfo.getRegion());
            deviceInfoBuilder.setBssid(userInfo.getBssid() == null ? "" : userInfo.getBssid());
            deviceInfoBuilder.setDeviceId(userInfo.getDeviceId() == null ? "" : userInfo.getDeviceId());
            deviceInfoBuilder.setImsi("");
            deviceInfoBuilder.setMacAddress(userInfo.getMacAddress() == null ? "" : userInfo.getMacAddress());
            deviceInfoBuilder.setOsVersion(userInfo.getOsVersion() == null ? "" : userInfo.getOsVersion());
            deviceInfoBuilder.setModel(userInfo.getModel() == null ? "" : userInfo.getModel());
            deviceInfoBuilder.setAndroidId("");
            deviceInfoBuilder.setSerial("");
            deviceInfoBuilder.setNetworkType(userInfo.getNetworkType() == null ? "" : userInfo.getNetworkType());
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
        // The frame carries exactly one entry: cmd with text as its body.
        byte[] frame = PacketUtil.buildFrame(deviceInfoBytes, new String[]{cmd}, new byte[][]{text});
        byte[] compressed = PacketUtil.compress(frame);
        // Precondition: an AES key and IV are configured, so encrypt returns an array whose length
        // sizes the payload.
        byte[] encrypted = AesCipher.encrypt(compressed);
        // A 20-byte header and 48 bytes of ciphertext give 1 + 4 + 20 + 48 = 73 bytes.
        byte[] payload = new byte[(apInfoBytes.length + 5 + encrypted.length)];
        payload[0] = 0;
        // The header length goes in big-endian, so 20 is written as 00 00 00 14 at indices 1 to 4.
        System.arraycopy(PacketUtil.toBytes(apInfoBytes.length), 0, payload, 1, 4);
        System.arraycopy(apInfoBytes, 0, payload, 5, apInfoBytes.length);
        System.arraycopy(encrypted, 0, payload, 5 + apInfoBytes.length, encrypted.length);
        return payload;
    }

    /**
     * Big-endian reverse of PacketUtil.toBytes over the first four bytes; masking with 255 stops
     * sign extension, so 00 00 01 02 gives 258.
     */
    private static int readInt(byte[] b) {
        return ((b[0] & 255) << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255);
    }

    // Layout: 4-byte status (0 = ok, else an error text follows), a type byte (1 = gzip), one more byte, then the encrypted body.
    @Override
    public final NetResult parseResponse(NetResponse response) {
        byte[] data = response.data;
        // Every error result keeps the HTTP status code of the response.
        if (data == null || data.length < 4) {
            return NetResult.error(response.statusCode, new Exception());
        }
        byte[] buffer = new byte[4];
        System.arraycopy(data, 0, buffer, 0, 4);
        // A nonzero status makes the remaining bytes, decoded with the default charset, the
        // exception message.
        if (readInt(buffer) != 0) {
            byte[] errorBuffer = new byte[(data.length - 4)];
            System.arraycopy(data, 4, errorBuffer, 0, errorBuffer.length);
            return NetResult.error(response.statusCode, new Exception(new String(errorBuffer)));
        }
        // A zero status still needs the type byte and the byte after it.
        if (data.length < 6) {
            return NetResult.error(response.statusCode, new Exception());
        }
        byte typeInfo = data[4];
        // Byte 5 is skipped; a 54-byte reply leaves 48 bytes of ciphertext starting at index 6.
        byte[] pkgBuffer = new byte[(data.length - 6)];
        System.arraycopy(data, 6, pkgBuffer, 0, pkgBuffer.length);
        byte[] text = AesCipher.decrypt(pkgBuffer);
        if (text == null || text.length == 0) {
            return NetResult.error(response.statusCode, new Exception());
        }
        if (typeInfo == 1) {
            // Any type other than 1 means the decrypted bytes are used as they are.
            text = GzipUtil.gunzip(text);
        }
        if (text == null || text.length == 0) {
            return NetResult.error(response.statusCode, new Exception());
        }
        int cursor = 1;
        // text[0] is a signed byte, so a count of 0, or a stored value of 128 or more, runs no
        // entries and the method returns null.
        int size = text[0];
        NetResult result = null;
        // Each entry: 4-byte command, 4-byte length, body; the last one is returned.
        for (int i = 0; i < size; i++) {
            // Each entry needs at least its 8 header bytes left after the cursor.
            if (text.length - cursor < 8) {
                return NetResult.error(response.statusCode, new Exception());
            }
            byte[] cmdBuffer = new byte[4];
            System.arraycopy(text, cursor, cmdBuffer, 0, 4);
            cursor += 4;
            byte[] lengthBuffer = new byte[4];
            System.arraycopy(text, cursor, lengthBuffer, 0, 4);
            cursor += 4;
            int bodyLength = readInt(lengthBuffer);
            // With a 20-byte text and the cursor at 9, a length above 11 is rejected.
            if (bodyLength < 0 || bodyLength > text.length - cursor) {
                return NetResult.error(response.statusCode, new Exception());
            }
            byte[] body = new byte[bodyLength];
            System.arraycopy(text, cursor, body, 0, body.length);
            cursor += body.length;
            // The command bytes are read only to advance the cursor; each entry replaces result,
            // so the last body wins.
            result = new NetResult(response.statusCode, new ResponseData(body));
        }
        return result;
    }
}
