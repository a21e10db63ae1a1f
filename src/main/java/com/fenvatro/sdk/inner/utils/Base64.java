/*
 * Forwards decoding unchanged to the extension library's Base64 decoder.
 */
package com.fenvatro.sdk.inner.utils;

public class Base64 {

    public static byte[] decode(String text) {
        return com.cyvatix.extension.common.utils.Base64.decode(text);
    }
}
