/*
 * Single-method callback receiving an HttpCode together with its message and data string.
 */
package com.cyvatix.extension.net.interfaces;

import com.cyvatix.extension.net.models.HttpCode;

/**
 * 特殊错误处理回调
 */
public interface ISpecialErrorCallback {

    void onCallBack(HttpCode httpCode, String msg, String data);

}
