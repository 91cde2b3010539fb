package stubs.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import org.webrtc.DataChannel;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;

/**
 * Stands in for WebRTC's native media engine, which can't load under Robolectric: the shadows in
 * this package keep in memory what the engine would (tracks, streams, peer connections, data
 * channels) and play the local network side of a peer connection. A peer connection gathers a
 * host and a relay candidate once its local description is set, and connects once it has both
 * descriptions and a remote candidate while the network is up; dropping the network fails every
 * connected peer connection. Media itself is not carried; data channel frames are recorded.
 */
public final class WebRtcStandIn {
    private WebRtcStandIn() {
    }

    private static final AtomicLong handles = new AtomicLong(1000);

    /** Native handles are never 0, or the library's classes refuse them. */
    static long nextHandle() {
        return handles.incrementAndGet();
    }

    /** Callbacks run off the caller's thread, one at a time, as the engine's signaling thread does. */
    static final ExecutorService signaling = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-stand-in-signaling");
        t.setDaemon(true);
        return t;
    });

    static final Map<MediaStreamTrack, TrackState> tracks = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Map<PeerConnection, ShadowPeerConnection.Peer> peers = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Map<DataChannel, ShadowDataChannel.Channel> channels = Collections.synchronizedMap(new IdentityHashMap<>());

    private static volatile boolean networkUp = true;

    /** Every frame sent on a data channel, as label and bytes, in the order sent. */
    public static final List<Map.Entry<String, byte[]>> sentFrames = Collections.synchronizedList(new ArrayList<>());

    /** Told of each frame sent on a data channel (label and bytes), e.g. the meetings stand-in as media server. */
    public static volatile java.util.function.BiConsumer<String, byte[]> sendListener;

    static final class TrackState {
        final String id;
        final String kind;
        volatile boolean enabled = true;
        volatile boolean disposed;

        TrackState(String id, String kind) {
            this.id = id;
            this.kind = kind;
        }
    }

    static TrackState track(MediaStreamTrack track) {
        TrackState state = tracks.get(track);
        if (state == null) throw new IllegalStateException("Unknown track");
        return state;
    }

    public static boolean isNetworkUp() {
        return networkUp;
    }

    /**
     * The device's network: taken down, every connected peer connection fails; brought up again,
     * peer connections connect once they are negotiated anew.
     */
    public static void setNetwork(boolean up) {
        networkUp = up;
        List<ShadowPeerConnection.Peer> all;
        synchronized (peers) {
            all = new ArrayList<>(peers.values());
        }
        for (ShadowPeerConnection.Peer peer : all) {
            if (up) peer.maybeConnect();
            else peer.fail();
        }
    }

    /**
     * A frame the far end sends on the data channels labelled label: each open one hands it to its
     * observer on the signaling thread. Returns how many channels got it.
     */
    public static int receive(String label, byte[] frame) {
        int count = 0;
        synchronized (channels) {
            for (ShadowDataChannel.Channel c : channels.values()) {
                DataChannel.Observer o = c.observer;
                if (!c.label.equals(label) || c.state != DataChannel.State.OPEN || o == null) continue;
                signaling.execute(() -> o.onMessage(new DataChannel.Buffer(ByteBuffer.wrap(frame), true)));
                count++;
            }
        }
        return count;
    }

    /** The peer connections that are open, in the order they were made. */
    public static List<PeerConnection> peerConnections() {
        synchronized (peers) {
            List<PeerConnection> open = new ArrayList<>();
            for (Map.Entry<PeerConnection, ShadowPeerConnection.Peer> e : peers.entrySet()) {
                if (!e.getValue().closed) open.add(e.getKey());
            }
            return open;
        }
    }

    /** Whether the track sends or plays (an enabled, live track). */
    public static boolean isEnabled(MediaStreamTrack track) {
        TrackState state = tracks.get(track);
        return state != null && state.enabled && !state.disposed;
    }
}
