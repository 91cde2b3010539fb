/*
 * Bridges WebRTC data channel callbacks to channel.dataChannelObserver, read again at each
 * callback so it may be set after registration; a null observer drops the event. Reaching OPEN
 * calls onOpen, other states do nothing, and buffered amount changes are ignored.
 */
package com.zoho.rtcp_core.connection;

import app.rtcp.DataChannelCodecKt;

public final class DataChannelForwarder implements org.webrtc.DataChannel.Observer {
	public final DataChannel channel;

	public DataChannelForwarder(final DataChannel channel) {
		this.channel = channel;
	}

	@Override public void onStateChange() {
		if (channel.getAndroid().state() == org.webrtc.DataChannel.State.OPEN) {
			final var consumer = channel.dataChannelObserver;
			if (consumer != null) {
				consumer.onOpen();
			}
		}
	}

	@Override public void onMessage(final org.webrtc.DataChannel.Buffer buffer) {
		final var consumer = channel.dataChannelObserver;
		if (consumer != null) {
			// A null buffer passes null data to the decoder, and a null result is dropped.
			final var message = DataChannelCodecKt.decodeDataChannel(buffer != null ? buffer.data : null);
			if (message != null) {
				consumer.onMessage(message);
			}
		}
	}

	@Override public void onBufferedAmountChange(final long previousAmount) {
	}
}
