/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.IMMessage): one message of a
 * conversation (session id and type), with its text, its extension map, its options and its state.
 * Built by MessageBuilder; Serializable, as the app passes messages in Intent extras.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IMMessage implements Serializable {

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private final long time;
    private Map<String, Object> remoteExtension;
    private CustomMessageConfig config;
    private MsgStatusEnum status = MsgStatusEnum.sending;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String content) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.time = System.currentTimeMillis();
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension == null ? null : new HashMap<String, Object>(remoteExtension);
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }
}
