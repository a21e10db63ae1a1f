/*
 * Holds the older engine's shared state as public mutable fields. The static ones (app id and key,
 * session, device ids, logo switch) are process-wide; the instance ones describe the channel, the
 * logged-in account and the current payment and role. Other code reads and writes them directly,
 * with no checks or synchronization here.
 */
package com.fenvatro.sdk.inner.base;

import android.content.Context;

import com.fenvatro.sdk.inner.net.bean.PayBean;
import com.fenvatro.sdk.inner.net.bean.SdkInfoBean;
import com.fenvatro.sdk.inner.platform.IListener;

/**
 * What the older engine knows of the app, the device, the switches and the logged-in account.
 */
public class BaseInfo {

    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gSessionId;
    /**
     * Null until assigned; HttpUtility sends it as udid, and while it is null JSONObject.put drops
     * that key.
     */
    public static String UUID;
    public static String androidId;
    public static String logoState = "open";

    public String gChannnel;
    public String gUid;
    public String nickName;
    public String regName;
    public String regPassword;
    public String isPhoneReg = "0";
    public boolean isReg;
    public boolean isBinding;
    public boolean isEnterGame;
    public boolean WxPayFlag;
    public int publicityState;
    public int banLoginWay;
    public LoginInfo login;
    public LoginResult loginResult;
    public PayParams payParams;
    public PayBean mPayBean;
    public UserExtraData UserExtraData;
    public SdkInfoBean sdkInfo;
    public Context mContext;
    public IListener mListener;

    @Override
    public String toString() {
        // Only identifying and state fields are printed; gAppKey, regPassword, the session and
        // device ids and the nested objects stay out of the string.
        return "BaseInfo{gAppId='" + gAppId + "', gChannnel='" + gChannnel + "', gUid='" + gUid + "', nickName='" + nickName
                + "', isReg=" + isReg + ", isPhoneReg='" + isPhoneReg + "', isBinding=" + isBinding + ", isEnterGame=" + isEnterGame
                + ", banLoginWay=" + banLoginWay + ", publicityState=" + publicityState + "}";
    }
}
