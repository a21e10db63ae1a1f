/*
 * Implements IImplListener by forwarding game events to the AppLog library. channelSdkOnInit reads
 * the aid, debug and host metadata and initialises AppLog with the sub-channel. After that, the
 * report methods set or clear the user unique ID and send login, register, purchase, role creation
 * and level events, while the activity hooks forward resume and pause. The subChannelId field is
 * set at init and read later by payReport to build the channel string. Each reporting method wraps
 * its SDK calls in a try that logs exceptions rather than passing them to the caller.
 */
package com.cyvatix.impl.tt.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.cyvatix.extension.common.intefaecs.IImplListener;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.impl.tt.models.MetaData;
import com.cyvatix.impl.tt.utils.Logger;

import org.json.JSONObject;

/**
 * 字节跳动 AppLog 数据上报
 */
public class ImplManager implements IImplListener {
    /**
     * The default "mobile-pay" leaves the purchase channel bare until init stores a different ID.
     * If init receives null, the equals call in payReport throws, and that purchase is caught,
     * logged and not sent.
     */
    private String subChannelId = "mobile-pay";

    /**
     * applicationOnCreate, onRequestPermissionsResult, exitGameReport and onActivityDestroy have
     * empty bodies here.
     */
    @Override
    public void applicationOnCreate(Application application, Context context, String subChannelId) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public ImplManager() {
    }

    @Override
    public void channelSdkOnInit(Context context, String subChannelId) {
        Logger.log("channelSdkOnInit --> Context : " + context + " , ChannelId : " + subChannelId);
        try {
            // Debug and host have defaults of "false" and "", but the aid has none and is passed
            // to InitConfig as the app ID.
            String appLogDebug = MetaDataUtils.getMetaData(context, MetaData.APP_LOG_DEBUG, "false");
            String appLogHost = MetaDataUtils.getMetaData(context, MetaData.APP_LOG_HOST, "");
            String appLogAid = MetaDataUtils.getMetaData(context, MetaData.APP_LOG_AID);
            Logger.log("appLog_debug : " + appLogDebug + " , appLog_host : " + appLogHost + " , appLog_aid : " + appLogAid);
            Logger.log("init --> ChannelId : " + subChannelId);
            // The ID is stored before AppLog is configured, so payReport sees it even if init
            // throws below.
            this.subChannelId = subChannelId;

            InitConfig config = new InitConfig(appLogAid, subChannelId);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(false);
            // Sends each AppLog internal log line, with its throwable, to this module's Logger.
            config.setLogger((s, throwable) -> Logger.log("Tt --> s : " + s + " , throwable : " + throwable));
            //开启自启动
            config.setAutoStart(true);
            //初始化SDK
            AppLog.init(context, config);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void loginReport(Context context, String openid) {
        Logger.log("loginReport --> Context : " + context + " , uuId : " + openid);
        // Sets the unique ID first, then sends the login event, then reads back the AppLog
        // identifiers and logs them both singly and as one JSON object.
        try {
            //设置用户唯一ID
            AppLog.setUserUniqueID(openid);
            //游戏登录上报
            GameReportHelper.onEventLogin("login", true);

            String ssid = AppLog.getSsid();//用来获取ssid
            String device_id = AppLog.getDid();//用来获取device_id
            String install_id = AppLog.getIid();//用来获取install_id
            Logger.log("Tt --> ssid : " + ssid + " device_id : " + device_id + " install_id : " + install_id);

            String aId = AppLog.getAid();
            String udId = AppLog.getUdid();
            String ClientUdId = AppLog.getClientUdid();
            String OpenUdId = AppLog.getOpenUdid();
            Logger.log("Tt --> aid : " + aId + " udId : " + udId + " ClientUdId : " + ClientUdId + " OpenUdId : " + OpenUdId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Ssid", ssid);
            jsonObject.put("Did", device_id);
            jsonObject.put("Iid", install_id);
            jsonObject.put("Aid", aId);
            jsonObject.put("udId", udId);
            jsonObject.put("ClientUdId", ClientUdId);
            jsonObject.put("OpenUdId", OpenUdId);

            Logger.log("Tt --> JsonObject : " + jsonObject);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void registerReport(Context context, String openid) {
        Logger.log("registerReport --> Context : " + context + " , uuId : " + openid);
        try {
            // The same user ID step as login, followed by the register event.
            AppLog.setUserUniqueID(openid);
            //游戏注册上报
            GameReportHelper.onEventRegister("register", true);
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void payReport(Context context, String productId, String productName, int totalPrice) {
        Logger.log("payReport --> Context : " + context + " , Price : " + totalPrice);
        try {
            // Non-positive amounts are dropped before any event is sent; for example, totalPrice 0
            // logs the message and returns.
            if (totalPrice <= 0) {
                Logger.log("reportPay amount <= 0");
                return;
            }
            // Null or empty names and IDs fall back to "pay", so the purchase event always carries
            // both.
            if (productName == null || productName.equals("")) {
                productName = "pay";
            }
            if (productId == null || productId.equals("")) {
                productId = "pay";
            }
            // The sub-channel is appended with no separator; for example, subChannelId "abc" gives
            // "mobile-payabc", and "mobile-pay" leaves the channel unchanged.
            String channel = "mobile-pay";
            if (!subChannelId.equals(channel)) {
                channel += this.subChannelId;
            }
            Logger.log("reportPay Deal Params -- > type : pay , ProductName : " + productName
                    + " , ProductId : " + productId + " , number : 1 , channel :" + channel
                    + " , currency : CNY , Price : " + totalPrice);
            // Quantity is always 1 and currency always "CNY". totalPrice is passed unchanged.
            GameReportHelper.onEventPurchase("pay", productName, productId, 1, channel, "CNY", true, totalPrice);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void exitGameReport(Context context) {

    }

    @Override
    public void logoutReport(Context context) {
        Logger.log("logoutReport --> Context : " + context);
        try {
            //登出游戏的时候清空用户唯一ID
            AppLog.setUserUniqueID(null);

        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void createRoleReport(Context context, String unionRoleId) {
        Logger.log("createRoleReport --> Context : " + context + " , RoleId : " + unionRoleId);
        try {
            GameReportHelper.onEventCreateGameRole(unionRoleId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void roleLevelReport(Context context, int unionRoleLevel) {
        Logger.log("roleLevelReport --> Context : " + context + " , Level : " + unionRoleLevel);
        try {
            GameReportHelper.onEventUpdateLevel(unionRoleLevel);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        Logger.log("onActivityResume");
        try {
            // Resume and pause pass the activity straight to AppLog, each with its own log line
            // and try.
            AppLog.onResume(activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        Logger.log("onActivityPause");
        try {
            AppLog.onPause(activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }
}
