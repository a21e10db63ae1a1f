/*
 * Stand-in for ByteDance's AppLog analytics SDK (not served by any registry): the game events,
 * kept by AppLog.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.onEvent("login", "method=" + method + ", success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.onEvent("register", "method=" + method + ", success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.onEvent("purchase", "type=" + type + ", name=" + name + ", id=" + id + ", number=" + number
                + ", channel=" + channel + ", currency=" + currency + ", success=" + success + ", amount=" + amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.onEvent("create_gamerole", "roleId=" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEvent("update_level", "level=" + level);
    }
}
