/* Stand-in for the Hyphenate EaseUI library (com.hyphenate.easeui.domain.EaseUser): a contact of the chat, by user name. */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
