/*
 * Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain):
 * marks the screen's no-argument method that MPermission calls when some permission asked for with the request code is refused for good ("don't ask again").
 */
package com.netease.nim.uikit.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionNeverAskAgain {
    int value();
}
