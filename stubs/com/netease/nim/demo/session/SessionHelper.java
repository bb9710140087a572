/*
 * Stand-in for the NetEase NIM demo module (com.netease.nim.demo.session.SessionHelper): opens the
 * conversation of a team, here the stand-in screen TeamMessageActivity.
 */
package com.netease.nim.demo.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SessionHelper {

    private SessionHelper() {
    }

    public static void startTeamSession(Context context, String teamId) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(TeamMessageActivity.EXTRA_ACCOUNT, teamId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
