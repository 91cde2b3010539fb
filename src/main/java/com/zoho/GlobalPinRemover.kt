package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GlobalPinRemover(private val session: ConferenceController, private val pinId: String) : suspend (CoroutineScope) -> RTCPMeetingsClientResult<Unit> {

    override suspend fun invoke(scope: CoroutineScope): RTCPMeetingsClientResult<Unit> {
        // Runs on the IO dispatcher. confId must already be set, or the !! throws before any
        // request is made.
        val current = withContext(Dispatchers.IO) {
            RemovePeerGlobalPinRequest("removeFromGlobalPin", session.api, session.state.confId!!, pinId).invoke()
        }
        return ResponseMapper.toClientResult(current)
    }
}
