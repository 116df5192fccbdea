/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS7 padding, reading the key and
 * IV strings from EventService.config.keys on every call. Both directions return null instead of
 * throwing: for empty content, for a set key with an empty IV, for an empty key (no cipher runs),
 * and for any cipher failure.
 */
package com.zennora.data.open;

import android.text.TextUtils;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Null or empty content returns null before the key is even checked.
     */
    public static byte[] encrypt(byte[] content) {
        String key = EventService.config.keys.getAesKey();
        String iv = EventService.config.keys.getAesIv();
        if (content == null || content.length == 0) {
            return null;
        }
        byte[] destBuff = null;
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(iv)) {
                return null;
            }
            // Key and IV bytes come from String.getBytes with the default charset, so AES needs
            // the key to encode to 16, 24 or 32 bytes and the IV to 16; other lengths make init
            // throw, and the catch turns that into null.
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                destBuff = cipher.doFinal(content);
            } catch (Exception e) {
            }
        }
        return destBuff;
    }

    public static byte[] decrypt(byte[] content) {
        String key = EventService.config.keys.getAesKey();
        String iv = EventService.config.keys.getAesIv();
        // Precondition: content is non-null, since its length is read here without a null check.
        if (content.length == 0) {
            return null;
        }
        byte[] originBuff = null;
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(iv)) {
                return null;
            }
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                originBuff = cipher.doFinal(content);
            } catch (Exception e) {
            }
        }
        return originBuff;
    }
}
