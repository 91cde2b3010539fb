/*
 * Track state lives in WebRtcStandIn track records; setEnabled always returns true, and a track
 * ends only when disposed.
 */
package stubs.webrtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.MediaStreamTrack;

/** A track of the WebRTC stand-in (see WebRtcStandIn): its id, kind and whether it is enabled. */
@Implements(value = MediaStreamTrack.class, isInAndroidSdk = false)
public class ShadowMediaStreamTrack {
    @RealObject
    private MediaStreamTrack real;

    @Implementation
    protected String id() {
        return WebRtcStandIn.track(real).id;
    }

    @Implementation
    protected String kind() {
        return WebRtcStandIn.track(real).kind;
    }

    @Implementation
    protected boolean enabled() {
        return WebRtcStandIn.track(real).enabled;
    }

    @Implementation
    protected boolean setEnabled(boolean enable) {
        WebRtcStandIn.track(real).enabled = enable;
        return true;
    }

    @Implementation
    protected MediaStreamTrack.State state() {
        return WebRtcStandIn.track(real).disposed ? MediaStreamTrack.State.ENDED : MediaStreamTrack.State.LIVE;
    }

    @Implementation
    protected void dispose() {
        WebRtcStandIn.track(real).disposed = true;
    }

    @Implementation
    protected boolean isDisposed() {
        return WebRtcStandIn.track(real).disposed;
    }
}
