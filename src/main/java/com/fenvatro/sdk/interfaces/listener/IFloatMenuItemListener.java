/*
 * Single-method listener that reports which float menu item was tapped.
 */
package com.fenvatro.sdk.interfaces.listener;

/**
 * An item of the float menu was tapped; key names the item ("user", "services", ...).
 */
public interface IFloatMenuItemListener {

    void onItemClick(String key);
}
