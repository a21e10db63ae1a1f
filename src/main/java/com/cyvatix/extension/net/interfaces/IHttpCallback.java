/*
 * Callback for an HTTP request's result: success carries response data, failure only code and
 * message.
 */
package com.cyvatix.extension.net.interfaces;

import com.cyvatix.extension.net.models.HttpCode;

/**
 * Http请求回调
 */
public interface IHttpCallback {

    void onSuccess(HttpCode httpCode, String msg, String data);

    void onFailed(HttpCode httpCode, String msg);

}
