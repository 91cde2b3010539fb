package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the meeting's details through the controller.
 */
internal fun getMeetingDetails(rtcpMeetingsRepository: ConferenceController): suspend CoroutineScope.() -> Any? = {
	rtcpMeetingsRepository.fetchMeetingDetails()
}
