/*
 * Stand-in for the OAID library (a repackaged copy of Android_CN_OAID, not served by any
 * registry): the error of an OAID read.
 */
package com.cyvatix.extension.common.msa;

public class OAIDException extends Exception {

    public OAIDException(String message) {
        super(message);
    }
}
