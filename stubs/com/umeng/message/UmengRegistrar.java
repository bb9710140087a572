/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengRegistrar): the device token. No push service
 * is reached; the token is made up once per process (44 characters, as Umeng's are).
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class UmengRegistrar {

    private static String registrationId;

    public static synchronized String getRegistrationId(Context context) {
        if (registrationId == null) {
            registrationId = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
        }
        return registrationId;
    }
}
