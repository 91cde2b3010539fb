/*
 * Ids live in the ids map and tracks only in the Java lists; unlike the library, dispose leaves
 * the tracks undisposed.
 */
package stubs.webrtc;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

/** A stream of the WebRTC stand-in (see WebRtcStandIn): its id and the tracks added to it. */
@Implements(value = MediaStream.class, isInAndroidSdk = false)
public class ShadowMediaStream {
    static final Map<MediaStream, String> ids = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject
    private MediaStream real;

    @Implementation
    protected String getId() {
        return ids.get(real);
    }

    @Implementation
    protected boolean addTrack(AudioTrack track) {
        return real.audioTracks.add(track);
    }

    @Implementation
    protected boolean addTrack(VideoTrack track) {
        return real.videoTracks.add(track);
    }

    @Implementation
    protected boolean removeTrack(AudioTrack track) {
        return real.audioTracks.remove(track);
    }

    @Implementation
    protected boolean removeTrack(VideoTrack track) {
        return real.videoTracks.remove(track);
    }

    @Implementation
    protected void dispose() {
        ids.remove(real);
    }
}
