/*
 * Builds tables at class load, each giving listed constants 1-based numbers and leaving other
 * slots at 0. The published table maps SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE and STOPPED to 1
 * through 5 by ordinal. Each write catches NoSuchFieldError, so a constant missing from the linked
 * library leaves its slot at 0.
 */
package com.zoho.rtcp_core.connection;

/** Ordinal lookup tables for switches over transceiver directions. */
public abstract class TransceiverDirectionMap {
	public static final int[] $SwitchMap$org$webrtc$RtpTransceiver$RtpTransceiverDirection;

	static {
		int[] webRtcDirections = new int[org.webrtc.RtpTransceiver.RtpTransceiverDirection.values().length];
		try {
			webRtcDirections[org.webrtc.RtpTransceiver.RtpTransceiverDirection.SEND_RECV.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcDirections[org.webrtc.RtpTransceiver.RtpTransceiverDirection.SEND_ONLY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcDirections[org.webrtc.RtpTransceiver.RtpTransceiverDirection.RECV_ONLY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcDirections[org.webrtc.RtpTransceiver.RtpTransceiverDirection.INACTIVE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			webRtcDirections[org.webrtc.RtpTransceiver.RtpTransceiverDirection.STOPPED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$RtpTransceiver$RtpTransceiverDirection = webRtcDirections;
		// Filled by positions 0 to 4 rather than ordinals, so TransceiverDirection needs at least
		// five constants; with fewer, the ArrayIndexOutOfBoundsException escapes the
		// NoSuchFieldError handlers and class initialisation fails.
		int[] directions = new int[TransceiverDirection.values().length];
		try {
			directions[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			// Reading SendRecv makes the block skip its write with NoSuchFieldError if that
			// constant is absent.
			TransceiverDirection direction = TransceiverDirection.SendRecv;
			directions[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			TransceiverDirection direction = TransceiverDirection.SendRecv;
			directions[2] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			TransceiverDirection direction = TransceiverDirection.SendRecv;
			directions[3] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			TransceiverDirection direction = TransceiverDirection.SendRecv;
			directions[4] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
