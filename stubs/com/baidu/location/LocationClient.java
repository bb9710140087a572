/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient). There is no position source in
 * this build: start() reports at once, on the calling thread, one fix that has no address (getCity() is
 * null), as the SDK does when it can't locate the device; stop() ends the reports.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        BDLocation location = new BDLocation();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            if (started) {
                listener.onReceiveLocation(location);
            }
        }
    }

    public void stop() {
        started = false;
    }
}
