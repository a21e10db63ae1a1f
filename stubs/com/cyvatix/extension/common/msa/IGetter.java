/*
 * Stand-in for the OAID library (a repackaged copy of Android_CN_OAID, not served by any
 * registry): the callback of an OAID read.
 */
package com.cyvatix.extension.common.msa;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
