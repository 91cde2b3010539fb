/*
 * Connections are Peer records in WebRtcStandIn.peers with no network or media behind them. Every
 * observer and SDP callback runs on WebRtcStandIn.signaling. The connection comes up on its own
 * once both descriptions, a remote candidate and the network flag are there. Offers and answers
 * are built from the transceiver list alone, and constraints are ignored.
 */
package stubs.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * A peer connection of the WebRTC stand-in (see WebRtcStandIn). Offers and answers are SDP texts
 * with one m-line per transceiver (and one for the data channels); setting the local description
 * gathers a host and a relay candidate (a server-reflexive one with STUN servers only); the
 * connection comes up once both descriptions and a
 * remote candidate are there and the network is up, and then announces the remote audio tracks
 * of the remote offer and opens its data channels.
 */
@Implements(value = PeerConnection.class, isInAndroidSdk = false)
public class ShadowPeerConnection {

    static final class Peer {
        final PeerConnection pc;
        final PeerConnection.Observer observer;
        volatile SessionDescription local;
        volatile SessionDescription remote;
        final List<RtpTransceiver> transceivers = Collections.synchronizedList(new ArrayList<>());
        final List<DataChannel> dataChannels = Collections.synchronizedList(new ArrayList<>());
        final List<IceCandidate> remoteCandidates = Collections.synchronizedList(new ArrayList<>());
        final List<Object[]> pendingTracks = new ArrayList<>();
        volatile PeerConnection.IceConnectionState ice = PeerConnection.IceConnectionState.NEW;
        volatile PeerConnection.IceGatheringState gathering = PeerConnection.IceGatheringState.NEW;
        volatile boolean closed;
        /** After a failure the connection comes up again only once negotiated anew. */
        volatile boolean localRenewed = true;
        volatile boolean remoteRenewed = true;

        /** The configuration names STUN servers only, so no relay is gathered. */
        final boolean stunOnly;

        Peer(PeerConnection pc, PeerConnection.Observer observer, boolean stunOnly) {
            this.pc = pc;
            this.observer = observer;
            this.stunOnly = stunOnly;
        }

        private void post(Runnable r) {
            WebRtcStandIn.signaling.execute(() -> {
                if (!closed) r.run();
            });
        }

        synchronized void maybeConnect() {
            if (closed || !WebRtcStandIn.isNetworkUp() || local == null || remote == null || remoteCandidates.isEmpty()) return;
            // After fail() or restartIce(), the affected side must set a description again before
            // a new CHECKING starts; after a failure, both sides must.
            if (!localRenewed || !remoteRenewed) return;
            if (ice == PeerConnection.IceConnectionState.CHECKING || ice == PeerConnection.IceConnectionState.CONNECTED) return;
            ice = PeerConnection.IceConnectionState.CHECKING;
            post(() -> {
                observer.onIceConnectionChange(PeerConnection.IceConnectionState.CHECKING);
                observer.onConnectionChange(PeerConnection.PeerConnectionState.CONNECTING);
            });
            post(() -> {
                synchronized (this) {
                    if (ice != PeerConnection.IceConnectionState.CHECKING) return;
                    ice = PeerConnection.IceConnectionState.CONNECTED;
                }
                observer.onIceConnectionChange(PeerConnection.IceConnectionState.CONNECTED);
                observer.onConnectionChange(PeerConnection.PeerConnectionState.CONNECTED);
                List<Object[]> tracks;
                synchronized (this) {
                    tracks = new ArrayList<>(pendingTracks);
                    pendingTracks.clear();
                }
                for (Object[] t : tracks) observer.onAddTrack((RtpReceiver) t[0], new MediaStream[] {(MediaStream) t[1]});
                synchronized (dataChannels) {
                    for (DataChannel dc : dataChannels) WebRtcStandIn.channels.get(dc).moveTo(DataChannel.State.OPEN);
                }
            });
        }

        synchronized void fail() {
            if (closed || (ice != PeerConnection.IceConnectionState.CONNECTED && ice != PeerConnection.IceConnectionState.CHECKING)) return;
            ice = PeerConnection.IceConnectionState.FAILED;
            localRenewed = false;
            remoteRenewed = false;
            post(() -> {
                observer.onIceConnectionChange(PeerConnection.IceConnectionState.DISCONNECTED);
                observer.onIceConnectionChange(PeerConnection.IceConnectionState.FAILED);
                observer.onConnectionChange(PeerConnection.PeerConnectionState.FAILED);
                synchronized (dataChannels) {
                    for (DataChannel dc : dataChannels) WebRtcStandIn.channels.get(dc).moveTo(DataChannel.State.CLOSED);
                }
            });
        }

        /** The SDP of this side: one m-line per transceiver, then the data channels' one. */
        String describe(boolean answer) {
            // A minimal SDP, unlike libwebrtc's: no ICE credentials or fingerprints, only payload
            // 111, and port 9 on every m-line.
            StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(System.identityHashCode(pc))
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
            int mid = 0;
            synchronized (transceivers) {
                for (RtpTransceiver t : transceivers) {
                    ShadowRtpTransceiver.Sides s = ShadowRtpTransceiver.sides.get(t);
                    MediaStreamTrack track = ShadowRtpSender.senderTracks.get(s.sender);
                    String kind = s.type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "audio" : "video";
                    sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:").append(mid++).append("\r\n");
                    if (track != null) sdp.append("a=msid:local ").append(track.id()).append("\r\na=sendrecv\r\n");
                    else sdp.append(answer ? "a=recvonly\r\n" : "a=recvonly\r\n");
                }
            }
            if (!dataChannels.isEmpty() || (answer && remote != null && remote.description.contains("m=application"))) {
                sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:").append(mid).append("\r\n");
            }
            return sdp.toString();
        }

        /** The remote offer's sending audio and video m-lines become receiving transceivers with a remote track each. */
        synchronized void receive(SessionDescription offer) {
            // Remote tracks wait in pendingTracks and reach onAddTrack only when the connection
            // comes up, not when the remote description is applied as in the library.
            String[] sections = offer.description.split("m=");
            int n = 0;
            for (String section : sections) {
                boolean audio = section.startsWith("audio");
                if (!(audio || section.startsWith("video")) || section.contains("a=recvonly") || section.contains("a=inactive")) continue;
                String kind = audio ? "audio" : "video";
                String trackId = "remote-" + kind + "-" + System.identityHashCode(pc) + "-" + n++;
                String streamId = "remote-stream";
                for (String line : section.split("\r\n")) {
                    if (line.startsWith("a=msid:")) {
                        String[] ids = line.substring(7).split(" ");
                        streamId = ids[0];
                        if (ids.length > 1) trackId = ids[1];
                    }
                }
                MediaStreamTrack track = audio ? ShadowPeerConnectionFactory.create(AudioTrack.class) : ShadowPeerConnectionFactory.create(VideoTrack.class);
                WebRtcStandIn.tracks.put(track, new WebRtcStandIn.TrackState(trackId, kind));
                RtpReceiver receiver = ShadowPeerConnectionFactory.create(RtpReceiver.class);
                ShadowRtpReceiver.receiverTracks.put(receiver, track);
                RtpSender sender = ShadowPeerConnectionFactory.create(RtpSender.class);
                RtpTransceiver transceiver = ShadowPeerConnectionFactory.create(RtpTransceiver.class);
                ShadowRtpTransceiver.sides.put(transceiver, new ShadowRtpTransceiver.Sides(String.valueOf(transceivers.size()),
                    audio ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, sender, receiver,
                    RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
                transceivers.add(transceiver);
                MediaStream stream = ShadowPeerConnectionFactory.create(MediaStream.class);
                ShadowMediaStream.ids.put(stream, streamId);
                if (audio) stream.audioTracks.add((AudioTrack) track);
                else stream.videoTracks.add((VideoTrack) track);
                pendingTracks.add(new Object[] {receiver, stream});
            }
        }

        void gather() {
            post(() -> {
                gathering = PeerConnection.IceGatheringState.GATHERING;
                observer.onIceGatheringChange(gathering);
                // Fixed loopback candidates instead of gathered ones: a pc with identity hash
                // 123456 gets 40000 + 3456 = 43456 for the host and 43457 for the second
                // candidate.
                int port = 40000 + (System.identityHashCode(pc) % 20000);
                observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0"));
                observer.onIceCandidate(new IceCandidate("0", 0, stunOnly
                    ? "candidate:2 1 udp 1686052607 127.0.0.1 " + (port + 1) + " typ srflx raddr 127.0.0.1 rport " + port + " generation 0"
                    : "candidate:2 1 udp 41885439 127.0.0.1 " + (port + 1) + " typ relay raddr 0.0.0.0 rport 0 generation 0"));
                gathering = PeerConnection.IceGatheringState.COMPLETE;
                observer.onIceGatheringChange(gathering);
            });
        }
    }

    @RealObject
    private PeerConnection real;

    private Peer peer() {
        return WebRtcStandIn.peers.get(real);
    }

    @Implementation
    protected void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        Peer p = peer();
        String sdp = p.describe(false);
        WebRtcStandIn.signaling.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
    }

    @Implementation
    protected void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        Peer p = peer();
        if (p.remote == null || p.remote.type != SessionDescription.Type.OFFER) {
            WebRtcStandIn.signaling.execute(() -> sdpObserver.onCreateFailure("No remote offer to answer"));
            return;
        }
        String sdp = p.describe(true);
        WebRtcStandIn.signaling.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
    }

    @Implementation
    protected void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        Peer p = peer();
        p.local = sdp;
        p.localRenewed = true;
        WebRtcStandIn.signaling.execute(sdpObserver::onSetSuccess);
        p.gather();
        p.maybeConnect();
    }

    @Implementation
    protected void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        Peer p = peer();
        p.remote = sdp;
        p.remoteRenewed = true;
        if (sdp.type == SessionDescription.Type.OFFER) p.receive(sdp);
        WebRtcStandIn.signaling.execute(sdpObserver::onSetSuccess);
        p.maybeConnect();
    }

    @Implementation
    protected SessionDescription getLocalDescription() {
        return peer().local;
    }

    @Implementation
    protected SessionDescription getRemoteDescription() {
        return peer().remote;
    }

    /**
     * Takes any candidate, even before a remote description, and always returns true; the library
     * returns false when it cannot add one.
     */
    @Implementation
    protected boolean addIceCandidate(IceCandidate candidate) {
        Peer p = peer();
        p.remoteCandidates.add(candidate);
        p.maybeConnect();
        return true;
    }

    @Implementation
    protected RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        Peer p = peer();
        RtpSender sender = ShadowPeerConnectionFactory.create(RtpSender.class);
        ShadowRtpSender.senderTracks.put(sender, track);
        RtpReceiver receiver = ShadowPeerConnectionFactory.create(RtpReceiver.class);
        RtpTransceiver transceiver = ShadowPeerConnectionFactory.create(RtpTransceiver.class);
        MediaStreamTrack.MediaType type = "audio".equals(track.kind())
            ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
        ShadowRtpTransceiver.sides.put(transceiver, new ShadowRtpTransceiver.Sides(
            String.valueOf(p.transceivers.size()), type, sender, receiver, RtpTransceiver.RtpTransceiverDirection.SEND_RECV));
        p.transceivers.add(transceiver);
        return sender;
    }

    /**
     * Only unbinds the track; the transceiver stays, so describe writes a recvonly line for it.
     */
    @Implementation
    protected boolean removeTrack(RtpSender sender) {
        ShadowRtpSender.senderTracks.remove(sender);
        return true;
    }

    @Implementation
    protected List<RtpTransceiver> getTransceivers() {
        synchronized (peer().transceivers) {
            return new ArrayList<>(peer().transceivers);
        }
    }

    @Implementation
    protected List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver t : getTransceivers()) senders.add(ShadowRtpTransceiver.sides.get(t).sender);
        return senders;
    }

    @Implementation
    protected DataChannel createDataChannel(String label, DataChannel.Init init) {
        Peer p = peer();
        DataChannel dc = ShadowPeerConnectionFactory.create(DataChannel.class);
        WebRtcStandIn.channels.put(dc, new ShadowDataChannel.Channel(label, init.id));
        p.dataChannels.add(dc);
        return dc;
    }

    /**
     * An empty report with a microsecond timestamp, where the library delivers real statistics.
     */
    @Implementation
    protected void getStats(RTCStatsCollectorCallback callback) {
        WebRtcStandIn.signaling.execute(() ->
            callback.onStatsDelivered(new RTCStatsReport(System.currentTimeMillis() * 1000, Collections.emptyMap())));
    }

    /**
     * Only marks the local side stale, so maybeConnect waits for a new local description; no
     * renegotiation is signalled, unlike the library.
     */
    @Implementation
    protected void restartIce() {
        peer().localRenewed = false;
    }

    /**
     * Derived only from which descriptions are set, so a new offer after a first exchange still
     * reads STABLE, where the library would report HAVE_LOCAL_OFFER.
     */
    @Implementation
    protected PeerConnection.SignalingState signalingState() {
        Peer p = peer();
        if (p.closed) return PeerConnection.SignalingState.CLOSED;
        if (p.local != null && p.remote == null) return PeerConnection.SignalingState.HAVE_LOCAL_OFFER;
        if (p.remote != null && p.local == null) return PeerConnection.SignalingState.HAVE_REMOTE_OFFER;
        return PeerConnection.SignalingState.STABLE;
    }

    @Implementation
    protected PeerConnection.IceConnectionState iceConnectionState() {
        return peer().ice;
    }

    @Implementation
    protected PeerConnection.IceGatheringState iceGatheringState() {
        return peer().gathering;
    }

    @Implementation
    protected void close() {
        Peer p = peer();
        p.closed = true;
        p.ice = PeerConnection.IceConnectionState.CLOSED;
    }

    @Implementation
    protected void dispose() {
        close();
    }
}
