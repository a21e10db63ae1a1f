/*
 * Serializable pair of strings u and p plus a tip flag that starts true and can only be cleared.
 */
package com.fenvatro.sdk.inner.base;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String u, p;
    private boolean isTip = true;

    public LoginInfo() {
        this.u = "";
        this.p = "";
    }

    /**
     * Unlike the setters, these constructors store null as given.
     */
    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }
    public LoginInfo(String u, String p,boolean isTip) {
        this(u,p);
        this.isTip = isTip;
    }

    public String getU() {
        return u;
    }

    /**
     * A null argument is ignored, keeping the previous value.
     */
    public void setU(String u) {
        if (u == null) return;
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        if (p == null) return;
        this.p = p;
    }
    /**
     * One-way switch: sets isTip to false, and nothing here sets it back to true.
     */
    public void setTip(){
        this.isTip = false;
    }
    public boolean isTip(){
        return this.isTip;
    }
}
