/*
 * Plain bean for one saved-account row. Equality and the hash depend only on the account name, so
 * lists and sets treat two entries with the same name as one account, whatever their token,
 * password or date.
 */
package com.fenvatro.sdk.models.account;

/**
 * An account saved on this device: name, password, token, save time and whether it logs in by
 * itself next time. Two saved accounts are the same when their names are.
 */
public class LocalAccount {

    private String account;
    private String password;
    private String token;
    private String date;
    private boolean autoLogin;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public boolean equals(Object other) {
        // Password, token, date and autoLogin are ignored here, so an entry holding a fresh token
        // still matches the stored entry with the same name.
        return other instanceof LocalAccount && account != null && account.equals(((LocalAccount) other).account);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same name gives the same hash, and a null name hashes to 0.
        return account == null ? 0 : account.hashCode();
    }

    @Override
    public String toString() {
        // toString leaves out the password.
        return "LocalAccount{account='" + account + "', token='" + token + "', date='" + date + "', autoLogin=" + autoLogin + "}";
    }
}
