/*
 * Keeps each receiver's remote track in a shared map that track() reads.
 */
package stubs.webrtc;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpReceiver;

/** A receiver of the WebRTC stand-in (see WebRtcStandIn): the remote track it receives. */
@Implements(value = RtpReceiver.class, isInAndroidSdk = false)
public class ShadowRtpReceiver {
    static final Map<RtpReceiver, MediaStreamTrack> receiverTracks = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject
    private RtpReceiver real;

    @Implementation
    protected void __constructor__(long nativeRtpReceiver) {
    }

    @Implementation
    protected String id() {
        return "receiver-" + System.identityHashCode(real);
    }

    @Implementation
    protected MediaStreamTrack track() {
        return receiverTracks.get(real);
    }

    @Implementation
    protected void dispose() {
    }
}
