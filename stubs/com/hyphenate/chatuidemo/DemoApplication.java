/* Stand-in for the Hyphenate demo module's application class (com.hyphenate.chatuidemo.DemoApplication): only the statics the app reads. */
package com.hyphenate.chatuidemo;

import com.hyphenate.chatuidemo.db.DataHelper;

public class DemoApplication {

    /** nick name given to the chat on sign-in */
    public static String currentUserNick = "";

    public static DataHelper mDataHelper = new DataHelper();
}
