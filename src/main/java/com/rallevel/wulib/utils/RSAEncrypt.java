/*
 * Encrypts short text with an RSA public key given as Base64 text.
 */
package com.rallevel.wulib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncrypt {

    /**
     * 用 Base64 的 X.509 公钥对 data（UTF-8）做 RSA/ECB/PKCS1Padding 加密，返回无换行的 Base64；
     * 公钥无效或 data 过长时返回 null
     */
    public static String encryptByPublicKey(String data, String base64X509Key) {
        try {
            // A key that is not valid Base64 throws IllegalArgumentException here, which becomes a
            // null result.
            byte[] keyBytes = Base64.decode(base64X509Key, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding takes 11 bytes, so a 2048-bit key fits at most 256 - 11 = 245 UTF-8
            // bytes; longer data throws and returns null; data must not be null.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
