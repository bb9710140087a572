/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.constant.TeamTypeEnum): the kind of team.
 */
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Advanced
}
