package com.fenvatro.sdk.inner.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by the SDK's screens: the APK downloads under way, by download id.
 */
public class uiState {

    public static Map<Long, String> downloadList = new ConcurrentHashMap<>();
}
