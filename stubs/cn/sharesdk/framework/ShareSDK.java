/* Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): nothing to set up, as no share leaves the device. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
