package stubs.webrtc;

import java.lang.reflect.Constructor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The peer connection factory of the WebRTC stand-in (see WebRtcStandIn): it makes tracks,
 * streams and peer connections the other shadows keep.
 */
@Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
public class ShadowPeerConnectionFactory {

    /**
     * Unlike the library, which loads and initializes the native engine here, this stub does
     * nothing.
     */
    @Implementation
    protected static void initialize(PeerConnectionFactory.InitializationOptions options) {
    }

    /**
     * Never throws, unlike the library when initialize was not called.
     */
    @Implementation
    protected static void checkInitializeHasBeenCalled() {
    }

    /** Makes one of the library's objects around a new native handle. */
    static <T> T create(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(WebRtcStandIn.nextHandle());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        PeerConnection pc = create(PeerConnection.class);
        // A configuration whose ICE servers carry no credentials names STUN servers only.
        boolean stunOnly = configuration.iceServers.stream().allMatch(server -> server.username == null || server.username.isEmpty());
        WebRtcStandIn.peers.put(pc, new ShadowPeerConnection.Peer(pc, observer, stunOnly));
        return pc;
    }

    @Implementation
    protected MediaStream createLocalMediaStream(String label) {
        MediaStream stream = create(MediaStream.class);
        ShadowMediaStream.ids.put(stream, label);
        return stream;
    }

    @Implementation
    protected AudioSource createAudioSource(MediaConstraints constraints) {
        return create(AudioSource.class);
    }

    @Implementation
    protected AudioTrack createAudioTrack(String id, AudioSource source) {
        AudioTrack track = create(AudioTrack.class);
        WebRtcStandIn.tracks.put(track, new WebRtcStandIn.TrackState(id, "audio"));
        return track;
    }

    @Implementation
    protected VideoSource createVideoSource(boolean isScreencast, boolean alignTimestamps) {
        return create(VideoSource.class);
    }

    @Implementation
    protected VideoTrack createVideoTrack(String id, VideoSource source) {
        VideoTrack track = create(VideoTrack.class);
        WebRtcStandIn.tracks.put(track, new WebRtcStandIn.TrackState(id, "video"));
        return track;
    }

    @Implementation
    protected void dispose() {
    }
}
