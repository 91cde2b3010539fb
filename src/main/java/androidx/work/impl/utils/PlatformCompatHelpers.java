/*
 * Static, stateless wrappers around Android platform calls, grouped by use: runtime-permission
 * checks and requests, Android keystore key-spec setup, system-service lookups, color lookup,
 * layer placement inside a LayerDrawable, and StaticLayout builder settings. No method keeps state
 * or depends on another being called first. The only link between methods is that
 * centerSecondLayer and setSecondLayerSize both act on layer index 1 of the same drawable.
 */
package androidx.work.impl.utils;

import android.adservices.topics.TopicsManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.view.Gravity;

public abstract class PlatformCompatHelpers {
    /**
     * Returns the raw int from checkSelfPermission, PackageManager.PERMISSION_GRANTED or
     * PERMISSION_DENIED, so callers must compare it rather than treat it as a boolean; the next
     * three checks work the same way.
     */
    public static int checkCameraPermission(Context context) {
        return context.checkSelfPermission("android.permission.CAMERA");
    }

    public static int checkMediaLocationPermission(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static int checkReadStoragePermission(Context context) {
        return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static int checkUpdateDeviceStatsPermission(Context context) {
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    /**
     * setKeySize takes bits, so this asks for a 256-bit key and returns the same builder for
     * chaining.
     */
    public static KeyGenParameterSpec.Builder applyKeySize(KeyGenParameterSpec.Builder builder) {
        return builder.setKeySize(256);
    }

    public static int getColor(int colorRes, Context context) {
        return context.getColor(colorRes);
    }

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static Object getTopicsManager(Context context) {
        return context.getSystemService(TopicsManager.class);
    }

    /**
     * Keys generated from this spec live under the fixed alias "key2", so any later keystore
     * lookup of that key must use the same alias.
     */
    public static KeyGenParameterSpec.Builder newSigningKeySpecBuilder() {
        return new KeyGenParameterSpec.Builder("key2", KeyProperties.PURPOSE_SIGN);
    }

    /**
     * The request code 2 is handed back to the activity's onRequestPermissionsResult; the crop
     * variant below uses 201 so the two kinds of request can be told apart there.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 2);
    }

    public static void requestCropImagePermissions(Activity cropImageActivity, String[] permissions) {
        cropImageActivity.requestPermissions(permissions, 201);
    }

    public static void centerSecondLayer(LayerDrawable layerDrawable) {
        // Index 1 is the second layer.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    /**
     * Uses the same layer index 1 as centerSecondLayer, so calling both gives that layer a fixed
     * size centered in the drawable.
     */
    public static void setSecondLayerSize(LayerDrawable layerDrawable, int width, int height) {
        layerDrawable.setLayerSize(1, width, height);
    }

    /**
     * Mutates the builder in place and returns nothing, so the caller keeps using its own builder
     * reference.
     */
    public static void applyAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
