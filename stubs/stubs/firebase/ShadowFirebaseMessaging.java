package stubs.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Firebase Cloud Messaging's push token service (the device's Play services, which
 * can't be had here). The messaging library runs as it is; where it asks the service for the
 * installation's registration token, this hands out one token per installation of the app, made
 * at the first request and kept with the app's data. A Robolectric shadow, installed for the
 * tests and the start by src/test/resources/robolectric.properties.
 */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {

    @Implementation
    protected String blockingGetToken() {
        SharedPreferences installation = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("push_token_service", Context.MODE_PRIVATE);
        synchronized (ShadowFirebaseMessaging.class) {
            String token = installation.getString("token", null);
            if (token == null) {
                token = new BigInteger(160, new SecureRandom()).toString(36);
                installation.edit().putString("token", token).commit();
            }
            return token;
        }
    }
}
