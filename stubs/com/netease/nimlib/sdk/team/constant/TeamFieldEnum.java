/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.constant.TeamFieldEnum): the fields given
 * when a team is created.
 */
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    Extension
}
