/*
 * Declares an empty PopupWindow subclass that adds no behavior of its own.
 */
package com.zm.guoxiaotong.popup;

import android.widget.PopupWindow;

public class SelectMyRolePopupWindow extends PopupWindow {
}
