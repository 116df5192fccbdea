package com.zennora.openapi.common.utils;

public class HexUtil {

    /** Hex text, either case, two digits per byte; "ff" gives {-1}. */
    public static byte[] hexStringToByteArray(String s) {
        // A null string throws NullPointerException; hex digits are one byte each.
        return AESUtils.hex2byte(s.getBytes());
    }
}
