package androidx.work.impl.utils;

import android.adservices.topics.TopicsManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.security.keystore.KeyGenParameterSpec;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public abstract class b {
    /**
     * Each check returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int C(Context context) {
        return context.checkSelfPermission("android.permission.CAMERA");
    }

    public static int b(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static int D(Context context) {
        return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static int x(Context context) {
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static KeyGenParameterSpec.Builder g(KeyGenParameterSpec.Builder builder) {
        // Sets the key size in bits.
        return builder.setKeySize(256);
    }

    public static int a(int i, Context context) {
        return context.getColor(i);
    }

    public static Object A(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static Object l(Context context) {
        return context.getSystemService(TopicsManager.class);
    }

    public static KeyGenParameterSpec.Builder f() {
        // Purpose 4 is KeyProperties.PURPOSE_SIGN.
        return new KeyGenParameterSpec.Builder("key2", 4);
    }

    public static void m(Activity activity, String[] permissions) {
        // This request code comes back in onRequestPermissionsResult and must match the code the
        // handler checks for.
        activity.requestPermissions(permissions, 2);
    }

    public static void v(Activity cropImageActivity, String[] permissions) {
        // This request code is distinct from the one above, so the two permission flows can be
        // told apart in the result.
        cropImageActivity.requestPermissions(permissions, 201);
    }

    public static void o(LayerDrawable layerDrawable) {
        // Index 1 is the second layer, and gravity 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 |
        // CENTER_VERTICAL 16).
        layerDrawable.setLayerGravity(1, 17);
    }

    public static void p(LayerDrawable layerDrawable, int i, int i2) {
        // The layer index must exist in the drawable, or an IndexOutOfBoundsException is thrown.
        layerDrawable.setLayerSize(1, i, i2);
    }

    public static void s(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void t(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
