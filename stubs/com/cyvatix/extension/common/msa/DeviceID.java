/*
 * Stand-in for the OAID library (a repackaged copy of Android_CN_OAID, not served by any
 * registry). It knows no vendor's OAID service, so every device gets the library's own fallback,
 * impl.DefaultImpl, which says whether the device supports OAID and reads it; no id is made up.
 */
package com.cyvatix.extension.common.msa;

import android.content.Context;

public class DeviceID {

    static IOAID with(Context context) {
        try {
            java.lang.reflect.Constructor<?> constructor =
                    Class.forName("com.cyvatix.extension.common.msa.impl.DefaultImpl").getDeclaredConstructor();
            constructor.setAccessible(true);
            return (IOAID) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean supportedOAID(Context context) {
        return with(context).supported();
    }
}
