/*
 * A single shared instance whose removal call ignores which activity it is given and hands the
 * work to the FloatViewManager singleton.
 */
package com.fenvatro.sdk.inner.ui.Float;

import android.app.Activity;

import com.fenvatro.sdk.manager.FloatViewManager;

/**
 * The float ball of the older engine, which is the full engine's.
 */
public class FloatBallMgr {

    private static final FloatBallMgr instance = new FloatBallMgr();

    public static FloatBallMgr getInstance() {
        return instance;
    }

    public void removeFloatball(Activity activity) {
        // Recycles FloatViewManager's view whatever activity was passed in.
        FloatViewManager.getInstance().recycle();
    }
}
