/*
 * Drives an ICountDownListener from a Runnable that reposts itself on a main-thread Handler. start
 * sets the end time on the main thread and runs the first tick at once. Each tick works out the
 * time left from elapsedRealtime, so delays do not add up. cancel drops every pending post.
 */
package com.cyvatix.extension.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.cyvatix.extension.common.intefaecs.ICountDownListener;

/**
 * A count-down in whole seconds on the main thread: onTick gets the seconds left, once a second,
 * then onFinish. It may be started from any thread.
 */
public class CountTimeUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millisInFuture;
    private final ICountDownListener listener;
    private long endTime;
    private boolean isStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = endTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                isStart = false;
                listener.onFinish();
                return;
            }
            // Rounds up: 2500 ms left reports 3, then 1500 ms reports 2, 500 ms reports 1, and the
            // next run finishes.
            listener.onTick((millisLeft + 999) / 1000);
            // Waiting no longer than the time left makes the last run land on the end time and not
            // up to a second later.
            handler.postDelayed(this, Math.min(1000, millisLeft));
        }
    };

    public CountTimeUtils(long millisInFuture, ICountDownListener listener) {
        this.millisInFuture = millisInFuture;
        this.listener = listener;
    }

    public void start() {
        isStart = true;
        handler.post(() -> {
            endTime = SystemClock.elapsedRealtime() + millisInFuture;
            // Removing any pending tick stops a restart from running two tick chains at once.
            handler.removeCallbacks(tick);
            tick.run();
        });
    }

    public void cancel() {
        isStart = false;
        // A null token also removes a start post that has not run yet, not only ticks.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStart() {
        return isStart;
    }
}
