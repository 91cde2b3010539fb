/*
 * Returns one conference member as a result-wrapped flow, first marking that member's stored row
 * as screen sharing if it exists.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal suspend fun screenShareMemberCoroutine(userId:String, controller:ConferenceController):RTCPMeetingsClientResult<Flow<RTCPMeetingsMember?>>
{
    
    
    val repository = controller.repository
    // Throws if no conference id is set; this sits outside runCatching, so it never becomes a
    // failed result.
    val conferenceId = controller.state.confId!!
	val result = runCatching {
		val queries = repository.participantQueries
		// mapToOneOrNull emits null when no row matches, so unknown users get no update.
		MeetingMemberByIdQuery(queries, conferenceId, userId, MemberRowMapper(MemberFromArgs22, queries))
			.asFlow()
			.mapToOneOrNull(Dispatchers.IO)
	}.toRTCPMeetingsClientResult()
	// On failure the error result returns before any update.
	if (!result.isSuccess()) {
		return result
	}
	(result.data as Flow<RTCPMeetingsMember?>).first()?.let {  existingSelfMember -> 
	
		controller.repository.updateMember(
			controller.state.confId!!,
			existingSelfMember.copy(
				viewType = ViewType.SCREEN_SHARE
			),
			0,
			9999,
			null,
			null,
			null,
			null
		)
	}
	// The same flow is returned whether or not a member was updated.
	return result
}
