/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.mixpush.MixPushService): the switch of the
 * third-party (vendor) push channel. enable() records the state and succeeds.
 */
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushService {

    private boolean enabled = true;

    public synchronized InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return InvocationFuture.success(null);
    }
}
