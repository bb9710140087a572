/* Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta.UpgradeInfo): a published version of the app. */
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public int versionCode;
}
