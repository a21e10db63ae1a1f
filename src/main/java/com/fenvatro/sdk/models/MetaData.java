/*
 * Names the metadata keys the SDK reads for its proxy class, company and name.
 */
package com.fenvatro.sdk.models;

public class MetaData {

    public static final String IMPL_SDK_PROXY_NAME = "ImplSdkProxyName";
    public static final String COMPANY = "Company";
    public static final String SDK_NAME = "SdkName";

}
