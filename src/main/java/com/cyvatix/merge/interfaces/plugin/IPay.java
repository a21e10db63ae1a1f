/*
 * Payment plugin contract; PLUGIN_TYPE 2 sets it apart from IUser's type 1.
 */
package com.cyvatix.merge.interfaces.plugin;

import com.cyvatix.merge.models.MergePayParams;

public interface IPay {
    int PLUGIN_TYPE = 2;

    void pay(MergePayParams payParams);
}
