/*
 * Reads plugin and developer configuration from app assets and builds plugin objects by
 * reflection. loadPluginConfig fills pluginNames, which maps an integer plugin type to a fully
 * qualified class name, from an XML asset. createPluginByType looks a type up in that map and
 * calls the no-argument constructor, so it returns null for every type until the config is loaded.
 * createPluginByName skips the map. Failures are logged and become null returns rather than
 * exceptions.
 */
package plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.cyvatix.extension.common.utils.AssetsUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import com.cyvatix.merge.models.SdkParams;
import com.cyvatix.merge.utils.Logger;

import org.xmlpull.v1.XmlPullParser;

public class PluginLoader {

    /**
     * Filled only by loadPluginConfig; when two plugin elements share a type, the later class name
     * overwrites the earlier one.
     */
    public final Map<Integer, String> pluginNames = new HashMap<>();
    public static PluginLoader instance;

    public static PluginLoader getInstance() {

        if (instance == null) {
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Builds SdkParams from the key/value map of a properties asset; returns null if reading or
     * construction throws.
     */
    public SdkParams loadDeveloperConfig(Context defaultContext) {

        try {
            String propertiesName = "developer_config_6kw.properties";
            Map<String, String> stringMap = AssetsUtils.getAssetPropConfig(defaultContext, propertiesName);
            return new SdkParams(stringMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void loadPluginConfig(Context context) {
        Logger.log("loadPluginInfo , plugin_config_6kw");

        try {
            String content = AssetsUtils.getAssetsConfig(context, "plugin_config_6kw.xml");
            // TextUtils.isEmpty treats both null and empty content as a failed load, so
            // pluginNames keeps whatever it held before.
            if (TextUtils.isEmpty(content)) {
                Logger.log("Failed Load plugin_config_6kw");
                return;
            }

            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(new StringReader(content));  //设置输入流

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("plugin".equals(tagName)) {
                            // Attributes are read by position, not by name: the first must be the
                            // class name and the second the integer type, e.g. <plugin
                            // name="a.b.Pay" type="2"/> maps 2 to a.b.Pay. A non-numeric type
                            // throws NumberFormatException, which the outer catch logs, and every
                            // plugin element after it is skipped.
                            String name = parser.getAttributeValue(0);
                            int pluginType = Integer.parseInt(parser.getAttributeValue(1));
                            pluginNames.put(pluginType, name);
                            Logger.log("Current Supported Plugin : " + pluginType + " , name : " + name);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = parser.next();
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public Object createPluginByType(int pluginType) {
        try {
            if (isPluginSupported(pluginType)) {
                String pluginName = getPluginName(pluginType);
                Logger.log("Plugin Name : " + pluginName);

                Class<?> clazz = Class.forName(pluginName);
                // getDeclaredConstructor also finds a private constructor, but newInstance then
                // fails on access; a missing class, a missing or inaccessible constructor, or one
                // that throws is logged and yields null.
                return clazz.getDeclaredConstructor().newInstance();
            } else {
                Logger.log("The config of the mergeSDK is not support plugin type:" + pluginType);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }

    public Object createPluginByName(String pluginName) {
        try {
            Logger.log("Plugin Name : " + pluginName);

            Class<?> clazz = Class.forName(pluginName);
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }

    public final boolean isPluginSupported(int pluginType) {
        return pluginNames.containsKey(pluginType);
    }

    /**
     * Unknown types yield null, the same as isPluginSupported returning false.
     */
    public final String getPluginName(int pluginType) {
        if (pluginNames.containsKey(pluginType)) {
            return pluginNames.get(pluginType);
        }
        return null;
    }
}
