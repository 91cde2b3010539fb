package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * The cast throws ClassCastException for any controller that is not a ConferenceControllerImpl.
 */
public fun getMeetingDetails(rtcpMeetingsRepository: ConferenceController): suspend CoroutineScope.() -> Any? = {
	(rtcpMeetingsRepository as ConferenceControllerImpl).fetchMeetingDetails()
}
