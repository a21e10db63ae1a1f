/*
 * Window modes handed to the BaseDialog constructor; BaseWebViewDialog always passes FullScreen.
 */
package com.cyvatix.extension.common.models;

/**
 * How BaseDialog sizes and places its window.
 */
public enum DialogType {
    Normal,
    FullScreen,
    PreAuthorization,
    FloatMain,
    AutoLogin,
    FloatFocusHideViewTip
}
