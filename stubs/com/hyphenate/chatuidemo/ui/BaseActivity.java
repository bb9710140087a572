/* Stand-in for the Hyphenate demo module's base screen (com.hyphenate.chatuidemo.ui.BaseActivity): a plain FragmentActivity. */
package com.hyphenate.chatuidemo.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
