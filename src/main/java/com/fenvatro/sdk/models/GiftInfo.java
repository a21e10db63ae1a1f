/*
 * Gift pack record with no constructor and no setters for id, name and description. Those three
 * stay null unless something fills the fields directly, such as reflection-based JSON parsing.
 * Only code can change after creation.
 */
package com.fenvatro.sdk.models;

/**
 * A gift pack of the gift list, with the code the player got for it once claimed.
 */
public class GiftInfo {

    private String giftId;
    private String giftName;
    private String giftDesc;
    private String code;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public String getCode() {
        return code;
    }

    /**
     * The only setter: code stays null until a claim stores the code here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "GiftInfo{giftId='" + giftId + "', giftName='" + giftName + "', code='" + code + "'}";
    }
}
