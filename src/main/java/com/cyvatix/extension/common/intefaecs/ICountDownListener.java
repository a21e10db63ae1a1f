package com.cyvatix.extension.common.intefaecs;

public interface ICountDownListener {
    /**
     * secondsUntilFinished is the remaining time in whole seconds.
     */
    void onTick(long secondsUntilFinished);

    void onFinish();
}
