/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal text.
 */
package com.prirolor.greenFinger.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a password, as the server expects it: 32 lowercase hex digits.
 */
public class MD5Utils {

    private MD5Utils() {
    }

    public static String Md5Encryption(String text) {
        try {
            // The text is encoded as UTF-8 before hashing, so the same characters always give the
            // same digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive and %02x pads each byte to two
                // digits, e.g. -1 gives "ff" and 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
