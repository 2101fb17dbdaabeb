/*
 * Checks camera or storage permissions for the Context it was built with, and requests them when
 * they are missing. That Context is cast to Activity whenever a request is made, so it must be an
 * Activity in that case. Each check returns true if the permission is already held, and false
 * after starting a request, so the grant arrives later through the Activity's permission result
 * callback with a PermissionRequester request code. The camera check first confirms that the app's
 * manifest declares CAMERA at all.
 */
package com.sangcomz.fishbun.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sangcomz.fishbun.R;
import com.sangcomz.fishbun.request.PermissionRequester;

public class PermissionChecker {

    /**
     * Used for permission checks and toasts, and cast to Activity for requests.
     */
    private Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkCameraPermission() {
        try {
            // GET_PERMISSIONS makes the returned info include requestedPermissions, the
            // permissions declared in this app's manifest.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // If CAMERA is not declared, or no permissions are declared, the loop ends without
            // deciding and the method returns true.
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        boolean havePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        // Permission already exists and request permission if you do not have permissions.
                        if (!havePermission) {
                            // Both branches issue the same request, so the rationale result does
                            // not change what happens.
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                    Manifest.permission.CAMERA)) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.CAMERA},
                                        permissionRequester.REQ_CODE_CAMERA); //Direct execution requestPermission
                            } else {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.CAMERA},
                                        permissionRequester.REQ_CODE_CAMERA); //Direct execution requestPermission
                            }
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If this package's info cannot be read, the stack trace is printed and the check
            // falls through to return true.
            e.printStackTrace();
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkStoragePermission() {
        PermissionRequester permissionRequester = new PermissionRequester();
        // Permission already exists and request permission if you do not have permissions.
        boolean havePermissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Both read and write must be held; if either is missing, both are requested together with
        // REQ_CODE_STORAGE.
        boolean havePermissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (havePermissionRead && havePermissionWrite) {
            return true;
        }
        // As with the camera, both branches make the same request, and only the read permission's
        // rationale is consulted.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequester.REQ_CODE_STORAGE); //Direct execution requestPermission
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequester.REQ_CODE_STORAGE); //Direct execution requestPermission
        }
        return false;
    }

    public void showPermissionDeniedMessage() {
        // The message text comes from the msg_permission string resource.
        Toast.makeText(context, R.string.msg_permission, Toast.LENGTH_SHORT).show();
    }
}
