/*
 * Builds four public int tables once, when the class is first used, each indexed by the ordinal of
 * one PeerConnection state enum and holding 1-based case numbers in declaration order. A constant
 * not listed here keeps 0, outside every number assigned, and each write catches NoSuchFieldError
 * so a constant missing from the linked library also stays 0 instead of stopping class
 * initialisation. Numbers are only meaningful within one table: DISCONNECTED is 6 for ICE
 * connection states but 4 for peer connection states, so each table must be read with ordinals of
 * its own enum.
 */
package com.zoho.rtcp_core.connection;

/** Ordinal lookup tables for switches over WebRTC peer connection states. */
public abstract class WebRtcStateMaps {
	public static final int[] $SwitchMap$org$webrtc$PeerConnection$SignalingState;
	public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;
	public static final int[] $SwitchMap$org$webrtc$PeerConnection$PeerConnectionState;
	public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceGatheringState;

	static {
		// STABLE gives 1 through CLOSED at 6; HAVE_REMOTE_OFFER, for example, reads 4.
		int[] signalingStates = new int[org.webrtc.PeerConnection.SignalingState.values().length];
		try {
			signalingStates[org.webrtc.PeerConnection.SignalingState.STABLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			signalingStates[org.webrtc.PeerConnection.SignalingState.HAVE_LOCAL_OFFER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			signalingStates[org.webrtc.PeerConnection.SignalingState.HAVE_LOCAL_PRANSWER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			signalingStates[org.webrtc.PeerConnection.SignalingState.HAVE_REMOTE_OFFER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			signalingStates[org.webrtc.PeerConnection.SignalingState.HAVE_REMOTE_PRANSWER.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			signalingStates[org.webrtc.PeerConnection.SignalingState.CLOSED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$PeerConnection$SignalingState = signalingStates;
		// Seven ICE connection states, NEW at 1 through CLOSED at 7; FAILED reads 5 and
		// DISCONNECTED 6.
		int[] iceConnectionStates = new int[org.webrtc.PeerConnection.IceConnectionState.values().length];
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.NEW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.CHECKING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.COMPLETED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.FAILED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			iceConnectionStates[org.webrtc.PeerConnection.IceConnectionState.CLOSED.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$PeerConnection$IceConnectionState = iceConnectionStates;
		// Six peer connection states, NEW at 1 through CLOSED at 6; here DISCONNECTED is 4 and
		// FAILED 5.
		int[] peerConnectionStates = new int[org.webrtc.PeerConnection.PeerConnectionState.values().length];
		try {
			peerConnectionStates[org.webrtc.PeerConnection.PeerConnectionState.NEW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			peerConnectionStates[org.webrtc.PeerConnection.PeerConnectionState.CONNECTING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			peerConnectionStates[org.webrtc.PeerConnection.PeerConnectionState.CONNECTED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			peerConnectionStates[org.webrtc.PeerConnection.PeerConnectionState.DISCONNECTED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			peerConnectionStates[org.webrtc.PeerConnection.PeerConnectionState.FAILED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			peerConnectionStates[org.webrtc.PeerConnection.PeerConnectionState.CLOSED.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$PeerConnection$PeerConnectionState = peerConnectionStates;
		// Only three gathering states, NEW, GATHERING and COMPLETE, get 1 to 3.
		int[] iceGatheringStates = new int[org.webrtc.PeerConnection.IceGatheringState.values().length];
		try {
			iceGatheringStates[org.webrtc.PeerConnection.IceGatheringState.NEW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			iceGatheringStates[org.webrtc.PeerConnection.IceGatheringState.GATHERING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			iceGatheringStates[org.webrtc.PeerConnection.IceGatheringState.COMPLETE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$PeerConnection$IceGatheringState = iceGatheringStates;
	}
}
