/*
 * Keeps a process-wide registry mapping plugin type codes to class names, filled from an XML
 * asset, and creates plugins by reflection. loadPluginInfo must run before initPlugin(int): with
 * an empty registry every lookup misses and returns null, while initPlugin(String) bypasses the
 * registry. getSdkParams separately reads a properties asset into SdkParams. Failures are logged
 * and surface as null returns, not exceptions.
 */
package com.cyvatix.merge.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.cyvatix.extension.common.utils.AssetsUtils;
import com.cyvatix.merge.models.SdkParams;
import com.cyvatix.merge.utils.Logger;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PluginFactory {

    private static PluginFactory instance;

    /**
     * Keyed by the integer type attribute; a later entry with the same type replaces an earlier
     * one.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            synchronized (PluginFactory.class) {
                if (instance == null) {
                    instance = new PluginFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the XML pull-parser events and records each plugin element; other elements are
     * ignored.
     */
    public void loadPluginInfo(Context context) {
        Logger.log("loadPluginInfo , plugin_config_6kw");
        try {
            String xmlContent = AssetsUtils.getAssetsConfig(context, "plugin_config_6kw.xml");
            // A missing or empty asset leaves the registry as it was, so a later initPlugin(int)
            // returns null for unregistered types.
            if (TextUtils.isEmpty(xmlContent)) {
                Logger.log("Failed Load plugin_config_6kw");
                return;
            }
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlContent));
            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                if (eventCode == XmlPullParser.START_TAG) {
                    if ("plugin".equals(xmlPullParser.getName())) {
                        // Attributes are read by position, not by name: the first must be the
                        // class name and the second the type code, so a plugin element with
                        // attributes a.B then 2 maps type 2 to a.B.
                        String pluginName = xmlPullParser.getAttributeValue(0);
                        // A non-integer type throws, and the catch below ends the whole parse, so
                        // plugins listed after a bad entry are not registered.
                        int pluginType = Integer.parseInt(xmlPullParser.getAttributeValue(1));
                        supportedPlugins.put(pluginType, pluginName);
                        Logger.log("Current Supported Plugin : " + pluginType + " , name : " + pluginName);
                    }
                }
                eventCode = xmlPullParser.next();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Returns null when reading the properties asset fails, so callers must handle a null result.
     */
    public SdkParams getSdkParams(Context context){
        try {
            Map<String, String> devConfig = AssetsUtils.getAssetPropConfig(context, "developer_config_6kw.properties");
            return new SdkParams(devConfig);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    private boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    private String getPluginName(int type) {
        if (supportedPlugins.containsKey(type)) {
            return supportedPlugins.get(type);
        } else {
            return null;
        }
    }

    public Object initPlugin(int type) {
        try {
            if (isSupportPlugin(type)) {
                String pluginName = getPluginName(type);
                Logger.log("Plugin Name : " + pluginName);
                // Needs an accessible no-argument constructor; a missing class, a missing
                // constructor or a failing constructor is logged and yields null.
                return Class.forName(pluginName).getDeclaredConstructor().newInstance();
            } else {
                Logger.log("The config of the mergeSDK is not support plugin type:" + type);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public Object initPlugin(String pluginName) {
        try {
            Logger.log("Plugin Name : " + pluginName);
            return Class.forName(pluginName).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
