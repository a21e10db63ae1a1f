/*
 * Public alias of ReturnCode, exposing its codes under the top-level package.
 */
package com.fenvatro.sdk;

import com.fenvatro.sdk.inner.base.ReturnCode;

public class FawChannelCode extends ReturnCode {

}
