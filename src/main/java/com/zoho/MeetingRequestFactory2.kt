/*
 * Builds an RTCPMeetingRequest from one row's columns. It keeps userId, requestParticipantId and
 * requestType, and ignores pkId, confId and requestTime.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingRequest
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal object MeetingRequestFactory2 : (Long, String, String, RequestType, Long, String?) ->
    RTCPMeetingRequest {
  public override fun invoke(
    pkId: Long,
    confId: String,
    userId: String,
    requestType: RequestType,
    requestTime: Long,
    requestParticipantId: String?,
  ): RTCPMeetingRequest = RTCPMeetingRequest(
    userId,
    requestParticipantId,
    requestType
  )
}
