/*
 * Holds one process-wide OAID read through the DeviceIdentifier and DeviceID helpers.
 * DeviceIdentifier is registered in onApplicationCreate, and initOaId runs afterwards to fill the
 * cached id and the supported flag. Until then getOaId gives the empty string and isLimited
 * reports true, since supported starts false.
 */
package com.cyvatix.oaid.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvatix.extension.common.msa.DeviceID;
import com.cyvatix.extension.common.msa.DeviceIdentifier;

/**
 * The device's OAID from its OAID service; "" until initOaId has read it or where the device
 * offers none.
 */
public class OaIdManager {

    private static final OaIdManager instance = new OaIdManager();
    private String oaId = "";
    private boolean supported;

    public static OaIdManager getInstance() {
        return instance;
    }

    public void onApplicationAttachBaseContext(Context baseContext) {
    }

    public void onApplicationCreate(Application application, Context baseContext) {
        DeviceIdentifier.register(application);
    }

    public void initOaId(Context context) {
        supported = DeviceID.supportedOAID(context);
        // On an unsupported device oaId keeps its previous value, which is the empty string unless
        // an earlier call stored one.
        if (supported) {
            oaId = DeviceIdentifier.getOAID(context);
        }
    }

    public String getOaId(Context context) {
        // The context is not read; this only returns what initOaId cached.
        return oaId;
    }

    /** True where the device gives no OAID. */
    public boolean isLimited() {
        return !supported;
    }

    public String getOaIdDesc(Activity activity) {
        return "OaId : " + oaId + " , supported : " + supported;
    }
}
