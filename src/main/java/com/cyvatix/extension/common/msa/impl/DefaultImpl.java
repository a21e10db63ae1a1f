/*
 * Fallback OAID provider that reports no support and answers each request with an error instead of
 * an identifier.
 */
package com.cyvatix.extension.common.msa.impl;

import com.cyvatix.extension.common.msa.IGetter;
import com.cyvatix.extension.common.msa.IOAID;
import com.cyvatix.extension.common.msa.OAIDException;

class DefaultImpl implements IOAID {

    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter listener) {
        // A null listener ends the call silently, so no error is reported anywhere.
        if (listener == null) {
            return;
        }
        Exception exception = new OAIDException("Unsupported");
        listener.onOAIDGetError(exception);
    }
}
