/*
 * Callback carrying the list position and the RedPacketInfo of the packet whose button was
 * pressed.
 */
package com.fenvatro.sdk.interfaces.callback;

import com.fenvatro.sdk.models.RedPacketInfo;

/**
 * A red packet's claim button was pressed.
 */
public interface IRedPacketReceiverCallback {

    void receiverRedPacket(int position, RedPacketInfo redPacketInfo);
}
