/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMGroupManager): keeps every group and its
 * members in memory. The current user's groups are those that list them as a member; calls on a group
 * that does not exist throw HyphenateException, as the SDK does.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long nextId = System.currentTimeMillis();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Creates a group owned by the current user, with the given members. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        synchronized (client) {
            String owner = client.getCurrentUser();
            if (owner == null) {
                throw new HyphenateException("not logged in");
            }
            EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, desc, owner, option.maxUsers);
            group.members.add(owner);
            addMembers(group, allMembers);
            groups.put(group.groupId, group);
            return group;
        }
    }

    /** The group, if the current user is one of its members; null otherwise. */
    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            EMGroup group = groups.get(groupId);
            if (group == null || !group.members.contains(client.getCurrentUser())) {
                return null;
            }
            return group;
        }
    }

    /** The groups the current user is a member of. */
    public List<EMGroup> loadAllGroups() {
        synchronized (client) {
            List<EMGroup> list = new ArrayList<EMGroup>();
            for (EMGroup group : groups.values()) {
                if (group.members.contains(client.getCurrentUser())) {
                    list.add(group);
                }
            }
            return list;
        }
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        synchronized (client) {
            find(groupId).groupName = changedGroupName;
        }
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        synchronized (client) {
            addMembers(find(groupId), newmembers);
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        synchronized (client) {
            find(groupId).members.remove(username);
        }
    }

    /** The current user leaves the group. */
    public void leaveGroup(String groupId) throws HyphenateException {
        synchronized (client) {
            find(groupId).members.remove(client.getCurrentUser());
        }
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        synchronized (client) {
            find(groupId);
            groups.remove(groupId);
        }
    }

    /** the group with this id, held by the chat server (EMChatManager delivers group messages to its members) */
    EMGroup find(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException("group not found: " + groupId);
        }
        return group;
    }

    private void addMembers(EMGroup group, String[] names) throws HyphenateException {
        for (String name : names) {
            if (name.length() > 0 && !group.members.contains(name)) {
                if (group.members.size() >= group.maxUsers) {
                    throw new HyphenateException("group is full: " + group.groupId);
                }
                group.members.add(name);
            }
        }
    }
}
