/*
 * Names the app metadata keys that PermissionConfigs reads to toggle permission behaviour.
 */
package com.cyvatix.extension.permission.models;

public class MetaData {

    public static final String JUST_READ_WRITE_PERMISSION = "JUST_READ_WRITE_PERMISSION";

    public static final String JUST_REQUEST_PERMISSION_ACTIVE = "JUST_REQUEST_PERMISSION_ACTIVE";
}
