/*
 * Hashes strings and byte arrays; the string overload encodes its argument as UTF-8 and hands it
 * to the byte overload.
 */
package com.android.libs.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    public static String getMD5(String s) {
        return getMD5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so %02x prints "ff"
                // and not a sign-extended value; the zero padding keeps each byte at two
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected; the exception
            // is rethrown unchecked so callers need not handle a checked one.
            throw new IllegalStateException(e);
        }
    }
}
