/*
 * Reads files bundled in assets, either as key/value pairs or as one string. Any failure is logged
 * and gives an empty result instead of an exception.
 */
package com.cyvatix.extension.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetsUtils {

    /** The key=value pairs of a .properties file in assets; empty if it cannot be read. */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> config = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // The UTF-8 reader lets values hold non-Latin text, since Properties.load on a raw
            // stream reads ISO-8859-1. If load fails, nothing has been put yet, so the map comes
            // back empty.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                config.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return config;
    }

    /** The whole text of a file in assets; "" if it cannot be read. */
    public static String getAssetsConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the file in chunks of up to 4096 bytes until read returns -1 at the end.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }
}
