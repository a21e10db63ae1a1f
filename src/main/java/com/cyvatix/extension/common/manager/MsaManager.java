/*
 * Supplies a device OAID by wrapping OaIdManager and a second identifier library, keeping the
 * second library's result in memory and in shared preferences. getInstance returns one lazily
 * created instance. onApplicationAttachBaseContext and onApplicationCreate forward lifecycle
 * calls, and initOaId starts a background thread that fills the oaId field. getOaId prefers
 * OaIdManager's value, then the field, then the cached JSON. Because initOaId fills the field
 * asynchronously, calling getOaId before that thread finishes can return an empty string.
 */
package com.cyvatix.extension.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cyvatix.extension.common.msa.DeviceID;
import com.cyvatix.extension.common.msa.DeviceIdentifier;
import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.oaid.manager.OaIdManager;

import org.json.JSONObject;

public class MsaManager {

    private static MsaManager instance;
    /**
     * Written by the thread in initOaId and read by getOaId and getOaIdDesc on other threads;
     * volatile makes the background write visible to them.
     */
    private volatile String oaId = "";
    private MsaManager(){
    }

    public static MsaManager getInstance(){
        if(instance == null){
            synchronized (MsaManager.class){
                if(instance == null){
                    instance = new MsaManager();
                }
            }
        }
        return instance;
    }

    public void onApplicationCreate(Application application , Context baseContext){
        Logger.log("Application onCreate , " + application +" , "+baseContext + " , "+oaId);
        try{
            OaIdManager.getInstance().onApplicationCreate(application,baseContext);
            DeviceIdentifier.register(application);
        }catch (Exception e){
            Logger.error(e);
        }
    }

    public void onApplicationAttachBaseContext(Context baseContext){
        Logger.log("Application onAttachBaseContext , "+baseContext + " , "+oaId);
        try {
            OaIdManager.getInstance().onApplicationAttachBaseContext(baseContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initOaId(Context baseContext){
        Logger.log("Init , "+ baseContext +" , OaId : "+oaId);
        try {
            OaIdManager.getInstance().initOaId(baseContext);
            new Thread(()->{
                try {
                    // Lookup is skipped once the field holds any value, including the
                    // unsupported-device text set below, so repeated initOaId calls do no
                    // detection.
                    if(TextUtils.isEmpty(oaId)){
                        boolean isSupport = DeviceID.supportedOAID(baseContext);
                        Logger.log("isSupport : " + isSupport);
                        if(isSupport){
                            oaId = DeviceIdentifier.getOAID(baseContext);
                            Logger.log("ThirdPart , OaId : "+oaId);
                            JSONObject cacheJson = new JSONObject();
                            cacheJson.put("OaId",oaId);
                            // Saved as a JSON object with key OaId under the same names that
                            // getOaId later loads and parses.
                            SharedPreferencesUtils.saveCacheData(baseContext,"OaId","ThirdPart",cacheJson);
                        }else {
                            // This text is non-empty, so getOaId returns it instead of reading the
                            // cache, and later initOaId calls skip detection.
                            oaId = "不支持获取OaId/AaId";
                            Logger.log("不支持获取OaId/AaId");
                        }
                    }else {
                        Logger.log("OaId/AaId 已经有值");
                    }
                }catch (Exception e){
                    Logger.error(e);
                }
            }).start();
        }catch (Exception e){
            Logger.error(e);
        }
    }

    public String getOaId(Context baseContext){
        try {
            String data = OaIdManager.getInstance().getOaId(baseContext);
            Logger.log("Data : "+data);
            if(!TextUtils.isEmpty(data)){
                return data;
            }else {
                if(TextUtils.isEmpty(oaId)){
                    // With nothing cached, the default "" comes back, so the parsing below is
                    // skipped and the field stays empty.
                    Object cacheGet = SharedPreferencesUtils.loadCacheData(baseContext,"OaId","ThirdPart","");
                    String cacheJson = String.valueOf(cacheGet);
                    Logger.log("ThirdPart Cache : "+cacheJson);
                    if(!TextUtils.isEmpty(cacheJson)){
                        JSONObject cacheObject =  new JSONObject(cacheJson);
                        oaId = cacheObject.getString("OaId");
                        Logger.log("read Cache : "+oaId);
                    }
                }
            }
        }catch (Exception e){
            Logger.error(e);
        }
        // Reached when OaIdManager gave nothing or an exception was logged; the result may be
        // empty, the unsupported text, or the cached value.
        return oaId;
    }


    public boolean isLimited(){
        return OaIdManager.getInstance().isLimited();
    }

    public String getOaIdDesc(Activity activity) {
        return OaIdManager.getInstance().getOaIdDesc(activity)+"\n第三方Sdk : "+oaId;
    }
}
