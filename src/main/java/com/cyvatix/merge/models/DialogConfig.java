/*
 * Mutable holder for a dialog's message, button texts and cancel-button flag; the constructors set
 * only the message and the flag, leaving both button texts null until their setters run.
 */
package com.cyvatix.merge.models;

public class DialogConfig {
    /**
     * Defaults to true, so the one-argument constructor yields a dialog that shows a cancel
     * option.
     */
    private boolean showCancel = true;
    private String message;
    private String cancelText;
    private String submitText;

    public DialogConfig(String message){
        this.message = message;
    }
    public DialogConfig(boolean showCancel, String message) {
        this.showCancel = showCancel;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DialogConfig{" +
                "showCancel=" + showCancel +
                ", message='" + message + '\'' +
                ", cancelText='" + cancelText + '\'' +
                ", submitText='" + submitText + '\'' +
                '}';
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public String getMessage() {
        return message;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getSubmitText() {
        return submitText;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }
}
