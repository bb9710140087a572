/* Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMMessage): a text message, to a user or to a group. */
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    private final EMTextMessageBody body;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    String from;
    long msgTime;

    private EMMessage(EMTextMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    /** A text message to a user (or, after setChatType(GroupChat), to the group with this id). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
