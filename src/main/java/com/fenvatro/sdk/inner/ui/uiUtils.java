/*
 * loadAssetsImg decodes the PNG files at the root of the assets into a map keyed by name and
 * remembers the context. getResourceId relies on that stored context, so it works only after
 * loadAssetsImg has run at least once.
 */
package com.fenvatro.sdk.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources of the older engine's screens, looked up by name in the app given to loadAssetsImg.
 */
public class uiUtils {

    private static Context context;

    /** The PNG images at the root of the app's assets, by file name. */
    public static Map<String, Bitmap> loadAssetsImg(Context appContext) {
        // Stored before the assets are read, so getResourceId still works if the scan below fails.
        context = appContext;
        Map<String, Bitmap> images = new HashMap<>();
        // Any exception stops the scan, but the images decoded before it are still returned.
        try {
            for (String name : appContext.getAssets().list("")) {
                if (name.endsWith(".png")) {
                    try (InputStream in = appContext.getAssets().open(name)) {
                        // Keys keep the suffix, e.g. logo.png is stored under logo.png. A file
                        // that cannot be decoded is stored as null.
                        images.put(name, BitmapFactory.decodeStream(in));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    public static int getResourceId(String name, String type) {
        // Throws NullPointerException if no context has been stored yet, and gives 0 when no
        // resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
