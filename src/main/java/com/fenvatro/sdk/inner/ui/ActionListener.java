/*
 * A single callback that signals init may go on.
 */
package com.fenvatro.sdk.inner.ui;

/**
 * The SDK's switches were read: init can go on.
 */
public interface ActionListener {
    void onInitSuccess();
}
