/*
 * Single-method payment entry that takes a MergePayParams object, alongside a mode constant of 2.
 */
package merge.listeners;

import com.cyvatix.merge.models.MergePayParams;

public interface MergePayCallback {

    int PAY_MODE_SECOND  = 2;

    void startPay(MergePayParams mergePayParams);
}
