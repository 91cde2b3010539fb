/*
 * Sends an intermediate-level DATACHANNEL_UPSTREAM message to RtcpAnalytics, tagged with the
 * connection's sub-category, the given timestamp and state.
 */
package com.zoho

internal class DataChannelUpstreamLogger(private val timestamp: Long, private val connection: WebRtcConnectionManager, private val state: LabelValue) {
    suspend operator fun invoke() {
    	RtcpAnalytics.reportMessage(
        	timestamp,
        	connection.subCategory,
        	LogLevel.INTERMEDIATE,
        	DataChannelMessage("DATACHANNEL_UPSTREAM"),
        	state
    	)
	}
}
