/*
 * Stand-in for the Hyphenate demo module (com.hyphenate.chatuidemo.DemoHelper): the app-side chat
 * state (current user name, contacts, profile, settings model) over the in-memory EMClient.
 */
package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.parse.UserProfileManager;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;

public class DemoHelper {

    private static DemoHelper instance;

    private final DemoModel demoModel = new DemoModel();
    private final UserProfileManager userProManager = new UserProfileManager();
    private Map<String, EaseUser> contactList;
    private String username;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public void setContactList(Map<String, EaseUser> contactList) {
        this.contactList = contactList;
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** Signs out of the chat, forgets the user and contacts, then reports to callback. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Only the user name and contact list are dropped here; the demo module's reset
                // also clears the profile manager and closes the contact database.
                username = null;
                contactList = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }
}
