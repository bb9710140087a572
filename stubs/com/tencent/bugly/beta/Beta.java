/* Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta.Beta): no upgrade server is asked, so no newer version is known. */
package com.tencent.bugly.beta;

public class Beta {

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
