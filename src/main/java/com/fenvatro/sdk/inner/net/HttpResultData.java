/*
 * Pairs the two objects of a server answer; HttpUtility fills them with optJSONObject, so either
 * is null when the answer lacks it.
 */
package com.fenvatro.sdk.inner.net;

import org.json.JSONObject;

/**
 * A server answer: its state (code, msg) and its data.
 */
public class HttpResultData {

    public JSONObject state;
    public JSONObject data;

    @Override
    public String toString() {
        return "HttpResultData{state=" + state + ", data=" + data + "}";
    }
}
