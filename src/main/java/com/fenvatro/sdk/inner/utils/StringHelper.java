/*
 * Regex checks for CJK ideographs or whitespace anywhere in a non-null string.
 */
package com.fenvatro.sdk.inner.utils;

public class StringHelper {

    public static boolean hasChinese(String text) {
        return text.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean hasSpace(String text) {
        return text.matches(".*\\s.*");
    }
}
