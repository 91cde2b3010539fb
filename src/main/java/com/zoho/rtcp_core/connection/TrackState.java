package com.zoho.rtcp_core.connection;

/** Live or ended state of a track together with its muted flag. */
public interface TrackState {
	/**
	 * The implementations shown return a new state of the same kind and never modify this one.
	 */
	TrackState unmute();

	boolean isMuted();

	TrackState mute();
}
