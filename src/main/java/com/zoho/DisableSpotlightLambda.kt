package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The initiated event is reported before meetingId is read, so it is logged even when a missing
 * meetingId makes the !! throw.
 */
public fun disableSpotlight(rtcpMeetingsRepository: ConferenceControllerImpl): suspend CoroutineScope.() -> Any? = {
	RtcpAnalytics.`reportMessage`(
		rtcpMeetingsRepository.`getServerTimeMillis`(),
		SubCategory.`DISABLE_SPOTLIGHT`,
		LogLevel2.`INITIATED`
	)
	val api = rtcpMeetingsRepository.api
	val meetingId = rtcpMeetingsRepository.state.`meetingId`!!
	val latestReqSequence_1 = RtcpAnalytics.`getLatestTimestamp`(SubCategory.`DISABLE_SPOTLIGHT`)
	withContext(Dispatchers.`IO`, ApiRequestAction("disableSpotlight", null, api, meetingId, latestReqSequence_1))
}
