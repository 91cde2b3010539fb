/*
 * Wraps disableAudioAll on the owning client as a suspend function object that takes no arguments;
 * it calls disableAudioAll with null and returns its result unchanged.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult

/**
 * Suspend continuation that delegates to [RTCPMeetingsClientImpl.disableAudioAll].
 */
internal class DisableAudioAllContinuation(
    private val owner: RTCPMeetingsClientImpl,
) : suspend () -> RTCPMeetingsClientResult<Unit> {
    override suspend fun invoke(): RTCPMeetingsClientResult<Unit> = owner.disableAudioAll(null)
}
