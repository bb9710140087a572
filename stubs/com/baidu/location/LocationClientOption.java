/* Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): request options, which the stand-in client has no use for. */
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
