/*
 * Provides AES-CBC helpers with hex encoding for strings. encrypt pads the text with spaces to a
 * multiple of 16 UTF-8 bytes, encrypts it without cipher padding and returns upper-case hex.
 * decrypt reverses this by turning the hex back into bytes with hex2byte before deciphering.
 */
package com.zennora.openapi.common.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * Masking with 255 turns a signed byte into 0..255, so -1 becomes "ff" rather than a negative
     * value. Single-digit results get a leading zero, so 10 becomes "0a", and every byte yields
     * exactly two characters before the final upper-casing.
     */
    public static String byte2hex(byte[] buf) {
        StringBuffer hexStr = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String s = Integer.toHexString(buf[i] & 255);
            if (s.length() == 1) {
                hexStr.append("0");
            }
            hexStr.append(s);
        }
        return hexStr.toString().toUpperCase();
    }

    /**
     * NoPadding needs input that is a whole number of 16-byte blocks, so spaces (one UTF-8 byte
     * each) are appended until the length fits: "abc" is 3 bytes, leaving a remainder of 3, so 13
     * spaces are added for 16 bytes.
     */
    private static String padToBlockSize(String content) throws UnsupportedEncodingException {
        int count;
        int amari = content.getBytes("utf-8").length % 16;
        if (16 - amari == 0) {
            count = 0;
        } else {
            count = 16 - amari;
        }
        for (int i = 0; i < count; i++) {
            content = content + " ";
        }
        return content;
    }

    /**
     * Key and IV bytes come from the platform charset. The deciphered text keeps any trailing
     * padding spaces. Any failure, such as bad hex or a wrong key size, returns the input
     * unchanged rather than null.
     */
    public static String decrypt(String content, String key, String iv) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            return new String(cipher.doFinal(hex2byte(content.getBytes("utf-8"))), "utf-8");
        } catch (Exception ex) {
            return content;
        }
    }

    /**
     * Key and IV use the platform charset and must be a valid AES key length and 16 bytes. Any
     * failure returns null, so plain text is never handed on as if it were encrypted.
     */
    public static String encrypt(String content, String key, String iv) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            return byte2hex(cipher.doFinal(padToBlockSize(content).getBytes("utf-8")));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each pair of ASCII hex digits becomes one byte, so "0AFF" gives {10, -1}. An odd length
     * throws IllegalArgumentException, and a non-hex pair throws NumberFormatException from
     * parseInt.
     */
    public static byte[] hex2byte(byte[] b) {
        if (b.length % 2 == 0) {
            byte[] b2 = new byte[(b.length / 2)];
            for (int n = 0; n < b.length; n += 2) {
                b2[n / 2] = (byte) Integer.parseInt(new String(b, n, 2), 16);
            }
            return b2;
        }
        throw new IllegalArgumentException("the length of the byte[] is not even:[" + b.length + "]");
    }
}
