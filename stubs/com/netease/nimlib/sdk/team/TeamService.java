/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.TeamService): keeps the teams created in
 * this process in memory, in the order of creation. createTeam gives a new team a numeric id, takes its
 * name and extension from the fields and its members from the accounts given; as the SDK does, it
 * refuses more than 200 members with code 801.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamService {

    private static final int MAX_MEMBERS = 200;
    private static final int CODE_MEMBER_LIMIT = 801;

    private final Map<String, Team> teams = new LinkedHashMap<String, Team>();
    private long nextId = 100001;

    public synchronized InvocationFuture<List<Team>> queryTeamListByType(TeamTypeEnum type) {
        List<Team> result = new ArrayList<Team>();
        for (Team team : teams.values()) {
            if (team.getType() == type) {
                result.add(team);
            }
        }
        return InvocationFuture.success(result);
    }

    public synchronized InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                                      String postscript, List<String> members) {
        if (members != null && members.size() > MAX_MEMBERS) {
            return InvocationFuture.failed(CODE_MEMBER_LIMIT);
        }
        String id = String.valueOf(nextId++);
        Team team = new Team(id, text(fields.get(TeamFieldEnum.Name)), type, text(fields.get(TeamFieldEnum.Extension)),
                members == null ? new ArrayList<String>() : members);
        teams.put(id, team);
        return InvocationFuture.success(new CreateTeamResult(team));
    }

    /** The team with this id, or null (read by the stand-in session screen). */
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    private static String text(Serializable value) {
        return value == null ? null : value.toString();
    }
}
