/* Stand-in for the Umeng SDK's logger (com.umeng.common.message.Log): passes to android.util.Log. */
package com.umeng.common.message;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
