/*
 * Static fields that any screen can read or write. downloadList is a concurrent map that several
 * threads can touch. resMap is a plain HashMap that setResMap replaces instead of filling.
 */
package com.fenvatro.sdk.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by the SDK's screens: the APK downloads under way (by download id), whether the
 * register screen is open, and the images loaded from assets.
 */
public class uiState {

    public static Map<Long, String> downloadList = new ConcurrentHashMap<>();
    public static boolean gIsRegsiter;
    public static Map<String, Bitmap> resMap = new HashMap<>();

    public static void setResMap(Map<String, Bitmap> images) {
        // Swaps the reference, so the old map's entries are dropped, not merged.
        resMap = images;
    }
}
