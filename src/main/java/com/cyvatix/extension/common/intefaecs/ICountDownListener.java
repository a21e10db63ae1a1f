package com.cyvatix.extension.common.intefaecs;

public interface ICountDownListener {
    /**
     * millisUntilFinished is the remaining time in milliseconds.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
