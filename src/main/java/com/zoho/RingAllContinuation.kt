/*
 * Wraps ringAll on the owning client as a suspend function object that takes no arguments and
 * returns the client's result unchanged.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult

/**
 * Suspend continuation that delegates to [RTCPMeetingsClientImpl.ringAll].
 */
internal class RingAllContinuation(
    private val owner: RTCPMeetingsClientImpl,
) : suspend () -> RTCPMeetingsClientResult<Unit> {
    override suspend fun invoke(): RTCPMeetingsClientResult<Unit> = owner.ringAll()
}
