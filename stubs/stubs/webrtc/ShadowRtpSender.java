/*
 * Keeps each sender's track in a shared map set by setTrack, cleared by dispose.
 */
package stubs.webrtc;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpSender;

/** A sender of the WebRTC stand-in (see WebRtcStandIn): the track it sends. */
@Implements(value = RtpSender.class, isInAndroidSdk = false)
public class ShadowRtpSender {
    static final Map<RtpSender, MediaStreamTrack> senderTracks = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject
    private RtpSender real;

    @Implementation
    protected void __constructor__(long nativeRtpSender) {
    }

    @Implementation
    protected String id() {
        return "sender-" + System.identityHashCode(real);
    }

    @Implementation
    protected MediaStreamTrack track() {
        return senderTracks.get(real);
    }

    @Implementation
    protected boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        // Always succeeds and ignores takeOwnership.
        senderTracks.put(real, track);
        return true;
    }

    @Implementation
    protected void dispose() {
        senderTracks.remove(real);
    }
}
