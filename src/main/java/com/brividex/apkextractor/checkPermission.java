/*
 * Checks, without asking, whether write access to external storage is granted, then stores the
 * answer in a static flag and returns it.
 */
package com.brividex.apkextractor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class checkPermission {
    static boolean permFlag;

    public static boolean setPermission(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permFlag=false;
        }else{
            permFlag=true;
        }
        return permFlag;
    }
}
