/*
 * Builds once, at class load, an int table indexed by DataChannel.State ordinal, mapping
 * CONNECTING, OPEN, CLOSING and CLOSED to 1 through 4, with unlisted states left at 0. Each write
 * catches NoSuchFieldError, so a constant missing from the linked library leaves its slot at 0
 * instead of failing class initialisation.
 */
package com.zoho.rtcp_core.connection;

/** Ordinal lookup table for switches over WebRTC data channel states. */
public abstract class DataChannelStateMap {
	public static final int[] $SwitchMap$org$webrtc$DataChannel$State;

	static {
		int[] states = new int[org.webrtc.DataChannel.State.values().length];
		try {
			states[org.webrtc.DataChannel.State.CONNECTING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			states[org.webrtc.DataChannel.State.OPEN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			states[org.webrtc.DataChannel.State.CLOSING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			states[org.webrtc.DataChannel.State.CLOSED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$org$webrtc$DataChannel$State = states;
	}
}
