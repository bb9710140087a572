/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatManager): conversations in memory, per
 * user. Sending a message puts it in the sender's conversation and delivers it at once to the other
 * user's conversation, or to every other member of the group.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The current user's conversations, the one with the newest message first. */
    public List<EMConversation> loadAllConversations() {
        synchronized (client) {
            List<EMConversation> list = new ArrayList<EMConversation>(of(client.getCurrentUser()).values());
            Collections.sort(list, new Comparator<EMConversation>() {
                @Override
                public int compare(EMConversation a, EMConversation b) {
                    return Long.compare(lastTime(b), lastTime(a));
                }
            });
            return list;
        }
    }

    /** The current user's conversation with this user or group, or null if there is none yet. */
    public EMConversation getConversation(String username) {
        synchronized (client) {
            return of(client.getCurrentUser()).get(username);
        }
    }

    public void sendMessage(EMMessage message) {
        synchronized (client) {
            String from = client.getCurrentUser();
            message.from = from;
            message.msgTime = System.currentTimeMillis();
            conversation(from, message.getTo()).appendMessage(message);
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                try {
                    for (String member : client.groupManager().find(message.getTo()).members) {
                        if (!member.equals(from)) {
                            conversation(member, message.getTo()).appendMessage(message);
                        }
                    }
                } catch (HyphenateException e) {
                    // a group the server does not hold: only the sender's copy is kept
                }
            } else if (!message.getTo().equals(from)) {
                conversation(message.getTo(), from).appendMessage(message);
            }
        }
    }

    private Map<String, EMConversation> of(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        return map;
    }

    private EMConversation conversation(String user, String id) {
        Map<String, EMConversation> map = of(user);
        EMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            map.put(id, conversation);
        }
        return conversation;
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }
}
