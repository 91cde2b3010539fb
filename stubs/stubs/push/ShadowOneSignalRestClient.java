package stubs.push;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the address of OneSignal's push server (api.onesignal.com, which can't be had
 * here). The push library runs as it is; where its REST client opens a connection to the server,
 * this opens it to {@link PushServer} on 127.0.0.1 instead, with the same path. A Robolectric
 * shadow, installed for the tests and the start by src/test/resources/robolectric.properties.
 */
@Implements(className = "com.onesignal.OneSignalRestClient", isInAndroidSdk = false)
public class ShadowOneSignalRestClient {

    @Implementation
    protected static HttpURLConnection newHttpURLConnection(String path) throws IOException {
        return (HttpURLConnection) new URL(PushServer.get().url() + path).openConnection();
    }
}
