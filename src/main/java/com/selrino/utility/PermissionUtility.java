/*
 * Wraps Android runtime permission checks and requests for camera, photos, location, phone calls,
 * notifications, SMS and activity recognition. Each check reports whether a permission is granted
 * right now. Each request asks the system with a caller-given code, which comes back in the
 * activity's or fragment's onRequestPermissionsResult. Photo and notification handling branch on
 * API 33 (TIRAMISU), which introduced READ_MEDIA_IMAGES and POST_NOTIFICATIONS.
 */
package com.selrino.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selrino.NorbedorApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtility {

    public static boolean isCameraPermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity, int permissionCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                permissionCode);
    }

    public static boolean isGalleryPermissionGranted(Activity activity) {
        // From API 33, photo access is READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE. The check and the request below split on the same version, so
        // they always refer to one permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestGalleryPermission(Activity activity, int permissionCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    permissionCode);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    permissionCode);
        }
    }

    public static boolean isLocationPermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity, int permissionCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                permissionCode);
    }

    public static boolean isPhonePermissionGranted(Context context) {
        // Below API 23 (M) permissions are granted at install, so the check reports true without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        else {
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestPhonePermission(Activity activity, int permissionCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE},
                permissionCode);
    }

    /**
     * Uses the fragment's own requestPermissions, so the result is delivered to that fragment.
     */
    public static void requestPhonePermissionFromFragment(Fragment fragment, int permissionCode) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.CALL_PHONE},
                permissionCode);
    }

    public static boolean isPushNotificationPermissionGranted(Activity activity) {
        // Evaluated left to right and stops at the first true: true below API 33, or when
        // notifications are already enabled, even if the permission is not recorded as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                NotificationManagerCompat.from(activity).areNotificationsEnabled() ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPushNotificationPermission(Activity activity, int permissionCode) {
        // Below API 33 nothing is requested, so no result callback arrives for this code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    permissionCode);
        }

    }
    public static void checkSMSPermission(Activity activity,int SMS_REQUEST_PERMISSION_CODE) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Requests both SMS permissions together when either one is missing. When both are
            // granted, or below API 23, nothing is asked and no callback follows.
            if(ContextCompat.checkSelfPermission(activity,Manifest.permission.RECEIVE_SMS) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_SMS) !=
                            PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                        SMS_REQUEST_PERMISSION_CODE);
            }
        }
    }

    public static void requestRecognitionPermission(Activity context, int permissionCode) {
        ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                permissionCode);
    }

    /**
     * Looks up the package "com.selrino". If it is not found, or it declares no permissions so
     * requestedPermissions is null, the exception is swallowed and an empty list is returned.
     */
    public static List<String> getGrantedPermissions(){
        List<String> permissions = new ArrayList<>();
        try{
            // Queries the fixed package name "com.selrino", not the running app's own
            // getPackageName().
            PackageInfo info = NorbedorApplication.getInstance().getPackageManager().getPackageInfo("com.selrino",
                    PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                // requestedPermissionsFlags runs parallel to requestedPermissions. A permission is
                // kept only if its GRANTED bit is set, so requested but denied ones are left out.
                if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    permissions.add(info.requestedPermissions[i]);
                }
            }
        }catch (Exception ignored){}
        return permissions;
    }
}
