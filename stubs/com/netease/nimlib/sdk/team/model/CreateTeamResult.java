/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.model.CreateTeamResult): the outcome of
 * TeamService.createTeam, holding the new team.
 */
package com.netease.nimlib.sdk.team.model;

public class CreateTeamResult {

    private final Team team;

    public CreateTeamResult(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }
}
