/* Stand-in for the Hyphenate demo module (com.hyphenate.chatuidemo.db.DemoDBManager): the contact table, in memory. */
package com.hyphenate.chatuidemo.db;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoDBManager {

    private static DemoDBManager dbMgr = new DemoDBManager();

    private final Map<String, EaseUser> contacts = new LinkedHashMap<String, EaseUser>();

    public static DemoDBManager getInstance() {
        return dbMgr;
    }

    /** replaces the saved contacts */
    synchronized void saveContactList(List<EaseUser> contactList) {
        contacts.clear();
        for (EaseUser user : contactList) {
            contacts.put(user.getUsername(), user);
        }
    }

    /** Nothing to close: the rows live in memory and stay for the next sign-in. */
    public synchronized void closeDB() {
    }
}
