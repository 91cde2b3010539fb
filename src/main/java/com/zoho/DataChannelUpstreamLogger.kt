package com.zoho

/**
 * Reports a DATACHANNEL_UPSTREAM event at intermediate level, tagged with the connection's sub
 * category.
 */
internal class DataChannelUpstreamLogger(private val timestamp: Long, private val connection: CandidateBuffer, private val state: LabelValue) {
    suspend operator fun invoke() {
    	reportMessage(
        	timestamp,
        	connection.subCategory,
        	EventLevel.INTERMEDIATE,
        	DataChannelMessage("DATACHANNEL_UPSTREAM"),
        	state
    	)
	}
}
