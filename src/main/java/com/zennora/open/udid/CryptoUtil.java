package com.zennora.open.udid;

import com.zennora.openapi.common.utils.AESUtils;

import java.security.MessageDigest;

final class CryptoUtil {

    /** MD5 of the text's UTF-8 bytes as uppercase hex: the request signature. */
    static String digest(String text) {
        try {
            // A null text throws IllegalStateException, as do the checked encoding and digest
            // errors.
            return AESUtils.byte2hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
