/* Stand-in for the Hyphenate demo module (com.hyphenate.chatuidemo.parse.UserProfileManager): the signed-in user's nick and avatar, in memory. */
package com.hyphenate.chatuidemo.parse;

public class UserProfileManager {

    private String currentUserNick;
    private String currentUserAvatar;

    public void setCurrentUserNick(String nickname) {
        currentUserNick = nickname;
    }

    public void setCurrentUserAvatar(String avatar) {
        currentUserAvatar = avatar;
    }
}
