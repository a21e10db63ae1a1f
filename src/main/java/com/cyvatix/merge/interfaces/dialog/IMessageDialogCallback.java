/*
 * Receives a message dialog's submit or cancel button click.
 */
package com.cyvatix.merge.interfaces.dialog;

public interface IMessageDialogCallback {
    void onSubmitClick();

    void onCancelClick();
}
