/*
 * Mutable login result, filled field by field through setters and passed to
 * IChannelListener.onLoginResult. None of its values are checked, so any field not set stays null
 * or false.
 */
package com.fenvatro.sdk.models.account;

/**
 * The logged-in account as the game's side receives it.
 */
public class ResultAccount {

    private String uid;
    private String username;
    /**
     * trueName and adult are plain booleans, so a value that was never set reads as false.
     */
    private boolean trueName;
    private boolean adult;
    private String token;
    private String extension;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // toString prints uid, username and the two flags, but not token or extension.
        return "ResultAccount{uid='" + uid + "', username='" + username + "', trueName=" + trueName + ", adult=" + adult + "}";
    }
}
