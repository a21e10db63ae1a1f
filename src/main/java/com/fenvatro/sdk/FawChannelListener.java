/*
 * Abstract public alias of IListener under the top-level package; declares no members.
 */
package com.fenvatro.sdk;

import com.fenvatro.sdk.inner.platform.IListener;

public abstract class FawChannelListener implements IListener {

}
