/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.model.Team): a team with its id, name,
 * type, extension (free text the app fills) and member accounts.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Team implements Serializable {

    private final String id;
    private final String name;
    private final TeamTypeEnum type;
    private final String extension;
    private final List<String> members;

    public Team(String id, String name, TeamTypeEnum type, String extension, List<String> members) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.extension = extension;
        this.members = new ArrayList<String>(members);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public String getExtension() {
        return extension;
    }

    public int getMemberCount() {
        return members.size();
    }
}
