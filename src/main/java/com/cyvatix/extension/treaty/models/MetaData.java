/*
 * Metadata keys that TreatyConfigs looks up for the SDK name and the company.
 */
package com.cyvatix.extension.treaty.models;

public class MetaData {
    public static final String SDK_NAME = "SdkName";
    public static final String COMPANY = "Company";
}
