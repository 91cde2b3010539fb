/*
 * Builds a coroutine block that approves a user's speak request in a room. The API call runs on
 * the IO dispatcher, and only a successful call clears the pending request and marks the member
 * active.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun approveSpeakRequest(
	rtcpMeetingsRepository: ConferenceController,
	`userId`: String,
	`roomId`: String,
): suspend CoroutineScope.() -> Any? = approve@{
	val api = rtcpMeetingsRepository.api
	val r = withContext(Dispatchers.`IO`) { approvePeerSpeakerRequest("approveSpeakRequest", api, userId, roomId) }
	// A failed result is returned unchanged, so the stored speak request and the member type stay
	// as they were.
	if (!r.`isSuccess`()) return@approve r
	rtcpMeetingsRepository.repository.`removeSpeakRequest`(userId, roomId)
	// Once approved, the member becomes an active participant
	withContext(Dispatchers.`IO`) { MemberUpdateTransaction(rtcpMeetingsRepository.repository, MemberType.ACTIVE, userId, roomId).run() }
	r
}
