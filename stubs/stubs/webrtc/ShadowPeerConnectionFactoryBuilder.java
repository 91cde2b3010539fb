package stubs.webrtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.PeerConnectionFactory;

/** Builds the factory of the WebRTC stand-in (see WebRtcStandIn) instead of the native one. */
@Implements(className = "org.webrtc.PeerConnectionFactory$Builder", isInAndroidSdk = false)
public class ShadowPeerConnectionFactoryBuilder {
    @Implementation
    protected PeerConnectionFactory createPeerConnectionFactory() {
        return ShadowPeerConnectionFactory.create(PeerConnectionFactory.class);
    }
}
