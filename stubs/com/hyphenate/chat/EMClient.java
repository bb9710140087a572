/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMClient), which can't be had. It is the
 * in-memory "chat server" of this build: signing in always succeeds and just sets the current user,
 * groups (with members) live in EMGroupManager and conversations in EMChatManager, all in this process.
 * Callbacks run at once on the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static EMClient instance;

    private final EMOptions options = new EMOptions();
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    /** users who have signed in, with their nick names */
    private final Map<String, String> users = new HashMap<String, String>();
    private String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            currentUser = username;
            if (!users.containsKey(username)) {
                users.put(username, username);
            }
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        users.put(currentUser, nickname);
        return true;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
