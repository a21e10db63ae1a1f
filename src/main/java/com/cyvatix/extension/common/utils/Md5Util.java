/*
 * Hashes text to a lower-case hex MD5 string; CommonFunctionUtils uses it for request signs.
 */
package com.cyvatix.extension.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** 32 lower-case hex digits of the MD5 of the text's UTF-8 bytes. */
    public static String getMd5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x keeps
                // leading zeros: byte -1 becomes ff, byte 5 becomes 05.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to provide MD5, so the checked exception is rethrown
            // unchecked; a null text throws before this point.
            throw new IllegalStateException(e);
        }
    }
}
