/* Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): told each location fix. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
