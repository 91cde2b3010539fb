/*
 * Builds a suspend block that returns the peer connection's stats, or null when there is no
 * connection or no stats.
 */
package com.zoho

internal fun getStats(session: WebRtcConnectionManager): suspend () -> Any? = {
	session.peerConnection?.getStats()?.stats
}
