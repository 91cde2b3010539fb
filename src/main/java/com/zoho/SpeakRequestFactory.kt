/*
 * Turns a speak-request row into an RTCPMeetingRequest of type SPEAK. Only userId and action are
 * used, and action becomes the name.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingRequest
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

object SpeakRequestFactory : Function5<Long, String, String, Long, String?, RTCPMeetingRequest> {
    override fun invoke(
        timestamp: Long,
        confId: String,
        userId: String,
        requestedAt: Long,
        action: String?
    ): RTCPMeetingRequest {
        return RTCPMeetingRequest(
            rtcpUserId = userId,
            name = action,
            requestType = RequestType.SPEAK
        )
    }

}
