/*
 * Keeps each transceiver's mid, media type, sender, receiver and direction in a shared Sides map
 * that every accessor reads.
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
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;

/**
 * A transceiver of the WebRTC stand-in (see WebRtcStandIn): one m-line of a peer connection with
 * its sender and receiver.
 */
@Implements(value = RtpTransceiver.class, isInAndroidSdk = false)
public class ShadowRtpTransceiver {
    static final class Sides {
        final String mid;
        final MediaStreamTrack.MediaType type;
        final RtpSender sender;
        final RtpReceiver receiver;
        volatile RtpTransceiver.RtpTransceiverDirection direction;

        Sides(String mid, MediaStreamTrack.MediaType type, RtpSender sender, RtpReceiver receiver, RtpTransceiver.RtpTransceiverDirection direction) {
            this.mid = mid;
            this.type = type;
            this.sender = sender;
            this.receiver = receiver;
            this.direction = direction;
        }
    }

    static final Map<RtpTransceiver, Sides> sides = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject
    private RtpTransceiver real;

    @Implementation
    protected void __constructor__(long nativeRtpTransceiver) {
    }

    @Implementation
    protected MediaStreamTrack.MediaType getMediaType() {
        return sides.get(real).type;
    }

    @Implementation
    protected String getMid() {
        return sides.get(real).mid;
    }

    @Implementation
    protected RtpSender getSender() {
        return sides.get(real).sender;
    }

    @Implementation
    protected RtpReceiver getReceiver() {
        return sides.get(real).receiver;
    }

    @Implementation
    protected boolean isStopped() {
        return sides.get(real).direction == RtpTransceiver.RtpTransceiverDirection.STOPPED;
    }

    @Implementation
    protected RtpTransceiver.RtpTransceiverDirection getDirection() {
        return sides.get(real).direction;
    }

    /**
     * Always reports success, unlike the library, which returns whether the native engine accepted
     * the direction.
     */
    @Implementation
    protected boolean setDirection(RtpTransceiver.RtpTransceiverDirection direction) {
        sides.get(real).direction = direction;
        return true;
    }

    @Implementation
    protected void stop() {
        sides.get(real).direction = RtpTransceiver.RtpTransceiverDirection.STOPPED;
    }

    @Implementation
    protected void dispose() {
    }
}
