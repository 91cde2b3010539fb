/*
 * Builds a coroutine block that logs an initiated spotlight-disable event, then sends the
 * clear-spotlight request for the current conference on the IO dispatcher and returns its
 * HttpResult.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * confId must be set, or !! throws NullPointerException after the event has already been logged.
 * The request carries the latest timestamp recorded for DISABLE_SPOTLIGHT, which is read after the
 * report.
 */
internal fun disableSpotlight(rtcpMeetingsRepository: ConferenceController): suspend CoroutineScope.() -> HttpResult<Unit> = {
	RtcpAnalytics.`reportMessage`(
		rtcpMeetingsRepository.`getServerTimeMillis`(),
		SubCategory.`DISABLE_SPOTLIGHT`,
		LogLevel.`INITIATED`
	)
	val api = rtcpMeetingsRepository.api
	val meetingId = rtcpMeetingsRepository.state.`confId`!!
	val latestReqSequence_1 = RtcpAnalytics.`getLatestTimestamp`(SubCategory.`DISABLE_SPOTLIGHT`)
	withContext(Dispatchers.`IO`, ClearConferenceSpotlightRequest("disableSpotlight", api, meetingId, latestReqSequence_1))
}
