/*
 * Builds an RTCPMeetingRequest from the six values of its function type. The request is made from
 * userId, sessionKey and requestType alone, in that order.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingRequest
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal object MeetingRequestFactory : (Long, String, String, RequestType, Long, String?) -> RTCPMeetingRequest {
    override fun invoke(
        updatedTimeStamp: Long,
        confId: String,
        userId: String,
        requestType: RequestType,
        expiryTime: Long,
        sessionKey: String?
    ): RTCPMeetingRequest {
       return RTCPMeetingRequest(
           userId,
           sessionKey,
           requestType
       )
    }
}
