/*
 * Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit.permission.MPermission): asks for runtime
 * permissions for a screen and routes the outcome to the screen's methods annotated with
 * OnMPermissionGranted / OnMPermissionDenied / OnMPermissionNeverAskAgain and the request code. When
 * everything is granted already, request() calls the granted method at once.
 */
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {

    private static final String TAG = "MPermission";

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = deniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            invokeAnnotated(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            invokeAnnotated(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    && invokeAnnotated(activity, OnMPermissionNeverAskAgain.class, requestCode)) {
                return;
            }
        }
        invokeAnnotated(activity, OnMPermissionDenied.class, requestCode);
    }

    /** Logs the state of each permission, before (preRequest) or after asking. */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, (preRequest ? "before request: " : "after request: ") + permission + (granted ? " granted" : " denied"));
        }
    }

    private static List<String> deniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Calls the first method of the screen's class (or a superclass) that carries the annotation with this code. */
    private static boolean invokeAnnotated(Activity activity, Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation found = method.getAnnotation(annotation);
                if (found != null && codeOf(found) == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(activity);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static int codeOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
