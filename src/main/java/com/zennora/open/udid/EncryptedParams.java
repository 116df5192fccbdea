/*
 * Signs request parameters and, for most product ids, replaces them with an encrypted bundle,
 * taking its keys from RequestConfig. The two pid values "00500101" and "00500104" keep their
 * plain parameters and only gain st and sign. Every other pid keeps pid, appId, dhid and verCode
 * in the clear. All of the original parameters go under ed as URI-encoded JSON after AES/CBC
 * encryption, and that smaller map is then signed.
 */
package com.zennora.open.udid;

import android.net.Uri;

import com.zennora.openapi.common.utils.AESUtils;

import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class EncryptedParams implements RequestProcessor {

    /**
     * Returns "" for empty content. It returns the content unchanged when the key or IV is null or
     * empty, or when the cipher throws, so ed can hold unencrypted text. On success the result is
     * the ciphertext as hex.
     */
    private static String encrypt(String content, String aesKey, String iv) {
        if (content == null || content.length() == 0) {
            return "";
        }
        if (aesKey == null) {
            return content;
        }

        if(aesKey.length() == 0){
            return content;
        }
        if(iv == null){
            return content;
        }
        if(iv.length() == 0){
            return content;
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // need to pad value
            return AESUtils.byte2hex(cipher.doFinal(padToBlock(content).getBytes()));
        } catch (Exception e) {
            Logger.ROOT_TREE.logThrowable(e);
            return content;
        }

    }

    /**
     * st is added before the keys are sorted, so it is part of the signed string. Values are
     * joined in sorted key order, the sign key is appended, and the digest is stored under sign.
     * sign itself is added afterwards and is not signed. For example, {a=1, b=2} becomes "12m"
     * plus the key.
     */
    private static void sign(HashMap<String, String> paramsMap, String signKey) {
        paramsMap.put("st", "m");
        Object[] objects = paramsMap.keySet().toArray();
        Arrays.sort(objects);
        StringBuilder builder = new StringBuilder();
        for (Object key : objects) {
            builder.append(paramsMap.get(key));
        }
        paramsMap.put("sign", CryptoUtil.digest(builder.append(signKey).toString()));
    }

    /**
     * Appends spaces up to the next multiple of 16 characters. A length that is already a multiple
     * gets a full extra block: 5 becomes 16 and 16 becomes 32. The input here is Uri.encode
     * output, which is ASCII, so the character count equals the byte count the cipher sees.
     */
    private static String padToBlock(String str) {
        StringBuilder sb = new StringBuilder(str);
        int blockSize = 16;
        for (int i = 0; i < blockSize - (str.length() % blockSize); i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    @Override
    public final RequestPayload process(RequestPayload requestPayload, RequestConfig requestConfig) {
        String signKey = requestConfig.signKey;
        String aesKey = requestConfig.aesKey;
        String iv = requestConfig.iv;
        HashMap<String, String> params = requestPayload.params;
        if ("00500101".equals(requestConfig.pid) || "00500104".equals(requestConfig.pid)) {
            sign(params, signKey);
        } else {
            HashMap<String, String> encryptedParams = new HashMap<String, String>();
            encryptedParams.put("pid", params.get("pid"));
            encryptedParams.put("appId", params.get("appId"));
            encryptedParams.put("dhid", params.get("dhid"));
            encryptedParams.put("verCode", params.get("verCode"));
            encryptedParams.put("et", "a");
            String paramsJson = new JSONObject(params).toString().trim();
            String encodedParamsJson = Uri.encode(paramsJson, "UTF-8");
            encryptedParams.put("ed", encrypt(encodedParamsJson, aesKey, iv));
            sign(encryptedParams, signKey);
            requestPayload.params = encryptedParams;
        }
        return requestPayload;
    }
}
