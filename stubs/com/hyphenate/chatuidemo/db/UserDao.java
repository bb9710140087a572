/* Stand-in for the Hyphenate demo module (com.hyphenate.chatuidemo.db.UserDao): saves the contact list through DemoDBManager. */
package com.hyphenate.chatuidemo.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class UserDao {

    public UserDao(Context context) {
    }

    public void saveContactList(List<EaseUser> contactList) {
        DemoDBManager.getInstance().saveContactList(contactList);
    }
}
