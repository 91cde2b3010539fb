package stubs.push;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services as the push library looks for them: it asks
 * whether their package is installed before it asks Firebase for the push token. The token
 * service itself is stubs.firebase.ShadowFirebaseMessaging; this answers that the services are
 * there. A Robolectric shadow, installed for the tests and the start by
 * src/test/resources/robolectric.properties.
 */
@Implements(className = "com.onesignal.OSUtils", isInAndroidSdk = false)
public class ShadowOSUtils {

    @Implementation
    protected static boolean isGMSInstalledAndEnabled() {
        return true;
    }
}
