/*
 * Ends the session's audio: disposes the media manager's audio channel if one exists, then
 * disables audio on the session.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.CoroutineScope

internal class EndSessionLambda(
    private val session: ConferenceController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mc = session.mediaManager
        runCatching {
            val audioChannel = mc.audioChannel
            if (audioChannel != null) {
                audioChannel.disposeConnection(SubCategory.UNDEFINED, true)
            }
        }.toRTCPMeetingsClientResult()
        // This runs even if disposal throws, because runCatching catches that failure first.
        session.enableAudio(SubCategory.UNDEFINED, false)
    }
}
