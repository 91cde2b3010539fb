package com.zoho

/**
 * Yields null while no peer connection exists.
 */
public fun getStats(session: CandidateBuffer): suspend () -> Any? = {
	session.peerConnection?.getStats()?.stats
}
