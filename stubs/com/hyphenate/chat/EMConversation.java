/* Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMConversation): the messages with one user or group, oldest first. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    /**
     * Every message held; the SDK returns only the messages already loaded into memory.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
