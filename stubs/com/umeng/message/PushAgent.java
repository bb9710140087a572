/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent). No push service is reached: enable()
 * registers at once, handing the callback UmengRegistrar's token on the calling thread; the alias and
 * the other settings are accepted and dropped.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable(IUmengRegisterCallback callback) {
        callback.onRegistered(UmengRegistrar.getRegistrationId(context));
    }

    public void onAppStart() {
    }

    public void setPushCheck(boolean pushCheck) {
    }

    public void setExclusiveAlias(String alias, String aliasType) {
    }
}
