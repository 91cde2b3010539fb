/*
 * Immutable live-track state holding only a muted flag; mute and unmute return new instances, so
 * callers must keep the result. Equality checks type and flag, so a live state never equals an
 * ended one with the same flag.
 */
package com.zoho.rtcp_core.connection;

public final class LiveTrackState implements TrackState {
	public final boolean muted;

	public LiveTrackState(boolean muted) {
		this.muted = muted;
	}

	@Override public boolean isMuted() {
		return muted;
	}

	@Override public TrackState mute() {
		return new LiveTrackState(true);
	}

	@Override public TrackState unmute() {
		return new LiveTrackState(false);
	}

	@Override public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LiveTrackState)) {
			return false;
		}
		LiveTrackState other = (LiveTrackState) o;
		return muted == other.muted;
	}

	@Override public int hashCode() {
		return muted ? 1231 : 1237;
	}

	@Override public String toString() {
		return "Live(muted=" + muted + ")";
	}
}
