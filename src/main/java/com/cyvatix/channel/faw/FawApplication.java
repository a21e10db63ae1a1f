/*
 * Hooks the channel SDK's application setup into the proxy application lifecycle. Creation and
 * base-context attachment are forwarded to FawChannelApplication, and the Bundle is not passed on.
 * Configuration changes and termination do nothing.
 */
package com.cyvatix.channel.faw;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenvatro.sdk.FawChannelApplication;
import com.cyvatix.merge.interfaces.IApplicationProxyListener;

public class FawApplication implements IApplicationProxyListener {
    @Override
    public void onProxyCreate(Application application, Context ctx, Bundle bundle) {
        FawChannelApplication.onProxyCreate(application, ctx);

    }

    @Override
    public void onProxyAttachBaseContext(Context newBase) {
        FawChannelApplication.onProxyAttachBaseContext(newBase);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
