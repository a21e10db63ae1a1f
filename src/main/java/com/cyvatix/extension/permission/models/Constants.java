/*
 * Holds the shared-preferences file name, log tag and version for the permission module.
 */
package com.cyvatix.extension.permission.models;

public class Constants {

    public static final String CommonShareFileName = "ExtensionCommon";

    public static final String LOG_TAG = "Permission";

    public static final String SDK_VERSION = "1.0.0";
}
