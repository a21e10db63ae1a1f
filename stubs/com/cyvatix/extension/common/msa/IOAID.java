/*
 * Stand-in for the OAID library (a repackaged copy of Android_CN_OAID, not served by any
 * registry): one device's OAID service.
 */
package com.cyvatix.extension.common.msa;

public interface IOAID {

    boolean supported();

    void doGet(IGetter getter);
}
