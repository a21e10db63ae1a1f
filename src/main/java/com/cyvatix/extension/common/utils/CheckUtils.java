/*
 * Format checks for user input; each one returns false for null instead of throwing.
 */
package com.cyvatix.extension.common.utils;

/**
 * Input rules of the account screens (their messages say: account 6–20 digits, letters or
 * underscore; password 6–12 of those or * + - @ # , .).
 */
public class CheckUtils {

    /**
     * Weights for the first 17 digits of the id in the check sum, matched index for index.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean checkUserNameFormat(String userName) {
        return userName != null && userName.matches("[A-Za-z0-9_]{6,20}");
    }

    public static boolean checkPasswordFormat(String password) {
        return password != null && password.matches("[A-Za-z0-9_*+\\-@#,.]{6,12}");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhoneFormat(String phone) {
        // The second digit must be 3 to 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 2 to 15 Chinese characters, a middle dot allowed between parts of a name. */
    public static boolean isLegalName(String name) {
        // The length test counts the middle dots too.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2 && name.length() <= 15;
    }

    /** An 18-character resident id number whose last character is its check code. */
    public static boolean isLegalId(String id) {
        // The regex guarantees 17 digits, so each charAt minus '0' below lies between 0 and 9.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum mod 11 picks the expected last character. For example, 1 followed by
        // sixteen 0s gives a sum of 7 and expects ID_CHECK_CODES.charAt(7), which is 5. A
        // lower-case x passes because it is upper-cased.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }
}
