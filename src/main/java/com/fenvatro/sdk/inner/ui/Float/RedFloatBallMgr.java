/*
 * A second singleton with FloatBallMgr's behaviour unchanged, so removing through it also recycles
 * FloatViewManager's view.
 */
package com.fenvatro.sdk.inner.ui.Float;

/**
 * The red-bag float ball of the older engine, which is the full engine's (it shows the red-bag
 * ball when the switch is on).
 */
public class RedFloatBallMgr extends FloatBallMgr {

    private static final RedFloatBallMgr instance = new RedFloatBallMgr();

    public static RedFloatBallMgr getInstance() {
        return instance;
    }
}
