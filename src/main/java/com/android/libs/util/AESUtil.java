/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using key and IV
 * strings whose bytes go straight into the cipher. Each call builds its own Cipher, so no state is
 * shared; decryptString wraps decrypt and makes a String of its bytes.
 */
package com.android.libs.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * 加密
     * @param content 加密的字符串
     * @param encryptKey key值
     * @param vector iv值
     */
    public static byte[] encrypt(byte[] content, String encryptKey, String vector) {
    byte[] encrypted = null;
    try {
        // The key string's bytes in the default charset must number 16, 24 or 32, and the IV's 16,
        // or init throws.
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(vector.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        encrypted = cipher.doFinal(content);
    } catch (Exception e) {
        // Any failure is printed and null is returned.
        e.printStackTrace();
    }
    return encrypted;
}

    /**
     * 解密
     * @param content 要解密的字符串
     * @param encryptKey key值
     * @param vector iv值
     */
    public static byte[] decrypt(byte[] content, String encryptKey, String vector){
        byte[] originalContent = null;
        try {
            SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(vector.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            originalContent = cipher.doFinal(content);
        } catch (Exception e) {
        }
        // Failures are dropped silently here, so null is the only sign of a rejected key, IV or
        // ciphertext.
        return originalContent;
    }

    public static String decryptString(byte[] content, String encryptKey, String vector){
        byte[] originalContent = decrypt(content,encryptKey,vector);
        // A failed decryption yields an empty string, not null.
        return originalContent == null?"":new String(originalContent);
    }
}
