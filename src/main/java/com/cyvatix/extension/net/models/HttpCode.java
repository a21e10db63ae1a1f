/*
 * Lists the outcome codes for network requests, from success through connection, data and
 * parameter errors.
 */
package com.cyvatix.extension.net.models;

public enum HttpCode {

    REQUEST_SUCCESS,

    REQUEST_FAILED,

    REQUEST_CALLBACK_FAILED,

    REQUEST_CALLBACK_ERROR,

    REQUEST_TOKEN_VERIFICATION,

    NET_WORK_CONNECT_FAILED,

    DATA_ERROR,

    REQUEST_PARAMS_ERROR,
}
