/*
 * Mutable holder of fields from a login response, with a getter and setter per field and no logic,
 * so values are only what callers set.
 */
package com.fenvatro.sdk.inner.base;

public class LoginResult {
    private long reTime;
    private String username;
    /**
     * The = "" initialiser binds to ltStatus alone; every other String in this declaration starts
     * as null until its setter runs.
     */
    private String nickname, sessionId, uuid, extension,
            trueName,
            trueNameType,
            activityServer,
            activityId,
            activityTime,
            idCard,
            shopState,
            mobile,
            code,
            bonus,
            rule,
            shareLink,
            newBounsContent,
            newBonus,
            newBackUp,
            levelBonus,
            payBonus,
            quota,
            ltQuota,
            ltLevelBonus,
            ltPayBonus,
            payQuota, ltStatus = "";
    /**
     * The six flags all start false.
     */
    private boolean isTrueName = false, trueNameSwitch = false, isAdult = false, isOldUser = false, bindWechat = false, isEnd = false;
    /**
     * Ints start at 0; isBindMobile is an int, not a boolean like the flags above.
     */
    private int redBagStatus, buoyState, withdraw, payBonusStatus, isBindMobile;
    /**
     * Two more counters, separate from withdraw; each has its own getter and setter.
     */
    private int ltWithdraw, payWithdraw;
    /**
     * Static and not final, so it is shared by all instances and any code can reassign it; no
     * method in this class reads it.
     */
    public static int FLOATVIEW_ICON_STATE_SHOW = 1;

    /**
     * The quota Strings quota, ltQuota and payQuota are three separate fields.
     */
    public String getPayQuota() {
        return payQuota;
    }

    public void setPayQuota(String payQuota) {
        this.payQuota = payQuota;
    }

    public String getLtQuota() {
        return ltQuota;
    }

    public void setLtQuota(String ltQuota) {
        this.ltQuota = ltQuota;
    }

    public String getLtLevelBonus() {
        return ltLevelBonus;
    }

    public void setLtLevelBonus(String ltLevelBonus) {
        this.ltLevelBonus = ltLevelBonus;
    }

    public String getLtPayBonus() {
        return ltPayBonus;
    }

    public void setLtPayBonus(String ltPayBonus) {
        this.ltPayBonus = ltPayBonus;
    }

    /**
     * Only getter that returns "" rather than null on a fresh instance.
     */
    public String getLtStatus() {
        return ltStatus;
    }

    public void setLtStatus(String ltStatus) {
        this.ltStatus = ltStatus;
    }

    public int getLtWithdraw() {
        return ltWithdraw;
    }

    public void setLtWithdraw(int ltWithdraw) {
        this.ltWithdraw = ltWithdraw;
    }

    public int getPayWithdraw() {
        return payWithdraw;
    }

    public void setPayWithdraw(int payWithdraw) {
        this.payWithdraw = payWithdraw;
    }

    /**
     * Writes the boolean isTrueName, the same field as setIsTrueName; the String overload below
     * writes trueName instead.
     */
    public void setTrueName(boolean trueName) {
        isTrueName = trueName;
    }

    public int getBuoyState() {
        return buoyState;
    }

    public void setBuoyState(int buoyState) {
        this.buoyState = buoyState;
    }

    public String getShopState() {
        return shopState;
    }

    public void setShopState(String shopState) {
        this.shopState = shopState;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Returns the boolean flag; getTrueName returns the separate String field trueName.
     */
    public boolean isTrueName() {
        return isTrueName;
    }

    public void setIsTrueName(boolean trueName) {
        isTrueName = trueName;
    }

    public String getTrueName() {
        return trueName;
    }

    /**
     * Overload taking a String writes trueName, not the isTrueName flag.
     */
    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getActivityServer() {
        return activityServer;
    }

    public void setActivityServer(String activityServer) {
        this.activityServer = activityServer;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns an int, so callers compare it to a number rather than test it as a flag.
     */
    public int getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Long field, 0 until set.
     */
    public long getReTime() {
        return reTime;
    }

    public void setReTime(long reTime) {
        this.reTime = reTime;
    }

    /**
     * Spelled newBouns, a field separate from newBonus.
     */
    public String getNewBounsContent() {
        return newBounsContent;
    }

    public void setNewBounsContent(String newBounsContent) {
        this.newBounsContent = newBounsContent;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public void setRedBagStatus(int redBagStatus) {
        this.redBagStatus = redBagStatus;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getNewBonus() {
        return newBonus;
    }

    public void setNewBonus(String newBonus) {
        this.newBonus = newBonus;
    }

    public String getNewBackUp() {
        return newBackUp;
    }

    public void setNewBackUp(String newBackUp) {
        this.newBackUp = newBackUp;
    }

    public String getLevelBonus() {
        return levelBonus;
    }

    public void setLevelBonus(String levelBonus) {
        this.levelBonus = levelBonus;
    }


    /**
     * payBonusStatus is an int, while payBonus below is a String.
     */
    public int getPayBonusStatus() {
        return payBonusStatus;
    }

    public void setPayBonusStatus(int payBonusStatus) {
        this.payBonusStatus = payBonusStatus;
    }

    public String getPayBonus() {
        return payBonus;
    }

    public void setPayBonus(String payBonus) {
        this.payBonus = payBonus;
    }

    /**
     * withdraw, ltWithdraw and payWithdraw are three independent ints.
     */
    public int getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getTrueNameType() {
        return trueNameType;
    }

    public void setTrueNameType(String trueNameType) {
        this.trueNameType = trueNameType;
    }

    /**
     * Separate from isTrueName; setting one never changes the other.
     */
    public boolean isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public void setTrueNameSwitch(boolean trueNameSwitch) {
        this.trueNameSwitch = trueNameSwitch;
    }

    public boolean isAdult() {
        return isAdult;
    }

    /**
     * Writes isAdult, read back by isAdult().
     */
    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Declared apart from the other Strings, username also starts null.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
