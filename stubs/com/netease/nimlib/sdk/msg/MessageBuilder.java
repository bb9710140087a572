/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MessageBuilder): builds messages for a
 * conversation. A tip message has no text of its own; what it says goes in its extension map.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new IMMessage(sessionId, sessionType, "");
    }
}
