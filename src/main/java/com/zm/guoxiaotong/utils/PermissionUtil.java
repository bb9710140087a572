/*
 * Lazily created singleton that checks one runtime permission and asks the system for it when it
 * is missing. isHavePermissoin returns at once. The user's answer arrives later in the activity's
 * onRequestPermissionsResult with the same request code, such as one of the three constants below.
 */
package com.zm.guoxiaotong.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 单例  Android 6.0 全系统需要动态权限的地，权限管理
 */
public class PermissionUtil {

    public static PermissionUtil requestPermissionUtil;

    /**
     * 单例获取权限管理类
     */
    public synchronized static PermissionUtil getInstance() {
        if (null == requestPermissionUtil) {
            requestPermissionUtil = new PermissionUtil();
        }
        return requestPermissionUtil;
    }

    /**
     * 拨打电话申请码
     */
    public static final int REQUEST_CALL_PHONE_PERMISSIONS = 1;

    /**
     * 拍照申请码
     */
    public static final int REQUEST_CAMERA_PERMISSIONS = 2;


    /**
     * 相册申请码
     */
    public static final int REQUEST_GALLERY_PERMISSIONS = 3;

    /**
     * 判断某个权限是否开启
     */
    public boolean isHavePermissoin(Activity context, String ManifestPermission, int requestCode) {
        // Starts at 0, which equals PERMISSION_GRANTED. Below Android M, permissions are granted
        // at install, so the check passes without calling the system.
        int hasWriteContactsPermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteContactsPermission = context.checkSelfPermission(ManifestPermission);
        }
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.requestPermissions(new String[]{ManifestPermission}, requestCode);
            }
            return false;
        }
    }

}
