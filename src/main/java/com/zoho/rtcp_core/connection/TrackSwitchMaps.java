/*
 * Builds tables at class load. The TrackKind table is filled by position, index 0 to 1 and index 1
 * to 2, so it needs two constants. The published TrackType field receives the
 * MediaStreamTrack.State table, so it is indexed by those ordinals: LIVE gives 1, ENDED gives 2.
 */
package com.zoho.rtcp_core.connection;

/** Ordinal lookup tables for switches over track types and WebRTC track states. */
public abstract class TrackSwitchMaps {
	public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$TrackType;

	static {
		int[] trackTypes = new int[TrackKind.values().length];
		try {
			trackTypes[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			TrackKind type = TrackKind.Audio;
			trackTypes[1] = 2;
		} catch (NoSuchFieldError e) {}
		int[] trackStates = new int[org.webrtc.MediaStreamTrack.State.values().length];
		try {
			trackStates[org.webrtc.MediaStreamTrack.State.LIVE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			trackStates[org.webrtc.MediaStreamTrack.State.ENDED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$zoho$rtcp_core$connection$TrackType = trackStates;
	}
}
