/*
 * Requests only the permissions not yet granted, and shows one toast when a result contains any
 * refusal; requestCode is passed through and not checked when results come back.
 */
package com.dalnoren.daishu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests.
 */
public class PermissionUtils {

    /** Asks for those of permissions that are not granted yet. */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // A null activity makes the request do nothing.
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // When all are granted nothing is requested, so no result callback follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** Tells the user when a permission was refused. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The first refusal toasts and returns, so several refusals give one toast; an empty
        // grantResults, which Android sends for a cancelled request, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                MyToast.show(activity, "权限被拒绝，部分功能无法使用");
                return;
            }
        }
    }
}
