/* Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): a location fix. This build has no position source, so no fix holds a city. */
package com.baidu.location;

public class BDLocation {

    public String getCity() {
        return null;
    }
}
