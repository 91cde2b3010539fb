package com.selrino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Does the installer's part that Robolectric leaves out: the permissions the app's manifest asks
 * for that the platform defines as normal are granted at install. The platform's definitions are
 * those of its own manifest, in the Android jar Robolectric runs; the runtime (dangerous)
 * permissions stay the user's to grant.
 */
public final class Installer {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private Installer() {
    }

    public static void grantInstallTimePermissions(Application app) throws Exception {
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        Set<String> normal = normalPermissions();
        List<String> granted = new ArrayList<>();
        if (requested != null) Collections.addAll(granted, requested);
        granted.retainAll(normal);
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
    }

    /** The permissions the platform's manifest declares with the normal protection level. */
    private static Set<String> normalPermissions() throws Exception {
        Set<String> normal = new HashSet<>();
        try (XmlResourceParser parser = new XmlBlock(platformManifest()).newParser()) {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("permission")) continue;
                int level = parser.getAttributeIntValue(ANDROID, "protectionLevel", PermissionInfo.PROTECTION_NORMAL);
                if ((level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                    normal.add(parser.getAttributeValue(ANDROID, "name"));
                }
            }
        }
        return normal;
    }

    private static byte[] platformManifest() throws IOException {
        for (URL url : Collections.list(android.Manifest.class.getClassLoader().getResources("AndroidManifest.xml"))) {
            if (!url.toString().contains("android-all")) continue;
            try (InputStream in = url.openStream()) {
                return in.readAllBytes();
            }
        }
        throw new IOException("The platform's manifest is not on the class path");
    }
}
