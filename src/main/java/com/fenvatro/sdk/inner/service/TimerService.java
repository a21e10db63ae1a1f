/*
 * Runs a one-second countdown until a login activity's end time and writes the remaining
 * milliseconds into the shared LoginResult on each tick. Each start request parses the activity
 * time JSON, works out the seconds left, replaces any running countdown and starts a new one.
 * Destroying the service cancels the countdown.
 */
package com.fenvatro.sdk.inner.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.LoginResult;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.platform.ControlCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerService extends Service {

    private String timeStr;

    /**
     * Captured once when the service instance is created, so BaseInfo must already hold a
     * loginResult by then. Replacing BaseInfo's loginResult later does not update this field.
     */
    private LoginResult loginResult=ControlCenter.getInstance().getBaseInfo().loginResult;

    public static final int TIMER = 200;

    private CountDownTimer countDownTimer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("GameSdk","TimerService onStartCommand:"+loginResult);
        String activityTime =loginResult.getActivityTime();
        int reTime=0;
        try {
            JSONObject jsonObject=new JSONObject(activityTime);
            int stime=jsonObject.getInt("stime");
            int etime=jsonObject.getInt("etime");
             // etime is compared with the current time in seconds; for example, an etime 1000
             // seconds after now gives reTime 1000. If parsing fails, reTime stays 0, and an etime
             // already past gives a negative value.
             reTime= (int) (etime-System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // remaining seconds until the activity ends, converted to milliseconds; a new start replaces
        // the earlier countdown
        if (countDownTimer != null) countDownTimer.cancel();
        // The 1000L keeps the multiplication in long arithmetic so large reTime values cannot
        // overflow int; reTime 1000 gives a 1,000,000 ms countdown ticking every 1000 ms.
        countDownTimer=new CountDownTimer(reTime*1000L,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.d("countDownTimer");
                LogUtil.d("millisUntilFinished:"+millisUntilFinished);
                // Each tick stores the milliseconds left in loginResult, so readers of loginResult
                // see a value updated about once a second.
                loginResult.setReTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("TimerService onDestroy");
        // Cancelling stops further ticks, so loginResult keeps the last remaining time written
        // before destruction.
        countDownTimer.cancel();
    }
}
