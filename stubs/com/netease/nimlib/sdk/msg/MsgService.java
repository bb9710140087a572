/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgService): keeps the messages saved on
 * this device in memory, per conversation (session id), in the order they were saved. Nothing is sent.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {

    private final Map<String, List<IMMessage>> messages = new HashMap<String, List<IMMessage>>();

    /** Stores the message; notify would tell message observers, of which the stand-in has none. */
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        List<IMMessage> list = messages.get(msg.getSessionId());
        if (list == null) {
            list = new ArrayList<IMMessage>();
            messages.put(msg.getSessionId(), list);
        }
        list.add(msg);
        return InvocationFuture.success(null);
    }

    /** The saved messages of one conversation, oldest first (read by the stand-in session screen). */
    public synchronized List<IMMessage> queryLocalMessages(String sessionId) {
        List<IMMessage> list = messages.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<IMMessage>(list);
    }
}
