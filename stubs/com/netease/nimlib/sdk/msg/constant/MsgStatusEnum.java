/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgStatusEnum): the state of a
 * message. A built message starts as sending.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success
}
