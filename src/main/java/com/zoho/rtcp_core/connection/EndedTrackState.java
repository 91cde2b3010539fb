/*
 * Immutable ended-track state holding only a muted flag; mute and unmute return new instances, so
 * callers must keep the returned value. Equality checks type and flag, so an ended state never
 * equals a live state with the same flag.
 */
package com.zoho.rtcp_core.connection;

public final class EndedTrackState implements TrackState {
	public final boolean muted;

	public EndedTrackState(boolean muted) {
		this.muted = muted;
	}

	@Override public boolean isMuted() {
		return muted;
	}

	@Override public TrackState mute() {
		return new EndedTrackState(true);
	}

	@Override public TrackState unmute() {
		return new EndedTrackState(false);
	}

	@Override public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EndedTrackState)) {
			return false;
		}
		EndedTrackState other = (EndedTrackState) o;
		return muted == other.muted;
	}

	@Override public int hashCode() {
		return muted ? 1231 : 1237;
	}

	@Override public String toString() {
		return "Ended(muted=" + muted + ")";
	}
}
