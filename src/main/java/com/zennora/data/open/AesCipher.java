package com.zennora.data.open;

import android.text.TextUtils;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static byte[] encrypt(byte[] content) {
        String key = EventService.config.keys.getAesKey();
        String iv = EventService.config.keys.getAesIv();
        if (content == null || content.length == 0) {
            return null;
        }
        byte[] originBuff = content;
        byte[] destBuff = null;
        if (!TextUtils.isEmpty(key)) {
            String originIV = iv;
            if (TextUtils.isEmpty(originIV)) {
                return null;
            }
            AlgorithmParameterSpec iv2 = new IvParameterSpec(originIV.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv2);
                destBuff = cipher.doFinal(originBuff);
            } catch (Exception e) {
            }
        }
        return destBuff;
    }

    public static byte[] decrypt(byte[] content) {
        String key = EventService.config.keys.getAesKey();
        String iv = EventService.config.keys.getAesIv();
        if (content.length == 0) {
            return null;
        }
        byte[] encryptedBuff = content;
        byte[] originBuff = null;
        if (!TextUtils.isEmpty(key)) {
            String originIV = iv;
            if (TextUtils.isEmpty(originIV)) {
                return null;
            }
            AlgorithmParameterSpec iv2 = new IvParameterSpec(originIV.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iv2);
                originBuff = cipher.doFinal(encryptedBuff);
            } catch (Exception e) {
            }
        }
        return originBuff;
    }
}
