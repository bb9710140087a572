/* Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMGroup): a group held by the in-memory EMGroupManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    final String groupId;
    String groupName;
    final String description;
    final String owner;
    final int maxUsers;
    final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String description, String owner, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        synchronized (EMClient.getInstance()) {
            return groupName;
        }
    }

    /** a copy of the member names, owner first */
    public List<String> getMembers() {
        synchronized (EMClient.getInstance()) {
            return new ArrayList<String>(members);
        }
    }
}
