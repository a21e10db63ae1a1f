/*
 * Immutable text wrapper for the data a screen opens with. The no-argument form stores an empty
 * message. The JSONObject form stores json.toString(), so passing a null json throws.
 */
package com.fenvatro.sdk.models.ui;

import org.json.JSONObject;

/**
 * The data a screen is opened with, as text (JSON for the screens that read keys from it).
 */
public class UiExtension {

    private final String message;

    public UiExtension() {
        this("");
    }

    public UiExtension(String message) {
        this.message = message;
    }

    public UiExtension(JSONObject json) {
        this(json.toString());
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UiExtension{message='" + message + "'}";
    }
}
