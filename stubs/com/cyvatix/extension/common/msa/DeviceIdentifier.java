/*
 * Stand-in for the OAID library (a repackaged copy of Android_CN_OAID, not served by any
 * registry): reads the OAID from the device's service once and keeps it; "" where the device
 * gives none.
 */
package com.cyvatix.extension.common.msa;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {

    private static volatile String oaid;

    public static void register(Application application) {
        getOAID(application);
    }

    public static String getOAID(Context context) {
        if (oaid == null) {
            final String[] result = {""};
            DeviceID.with(context).doGet(new IGetter() {
                @Override
                public void onOAIDGetComplete(String id) {
                    result[0] = id;
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    result[0] = "";
                }
            });
            oaid = result[0];
        }
        return oaid;
    }
}
