/*
 * Handles events from a screen-share downstream media connection: it sends the answer, attaches a
 * remote video stream, starts a reconnect, or, once connected, runs screenShareMemberCoroutine for
 * the session and may move audio to the speaker. Every action needs a non-null sessionId except
 * the speaker routing, and event kinds not matched are ignored.
 */
package com.zoho

import com.zoho.rtcplatform.audiomanager.AudioSource
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ScreenShareDownStreamCollector(private val scope: CoroutineScope, private val stateHolder2: ConferenceController, private val sessionId: String?, private val subCategory: SubCategory): FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(event: RTCPMeetingsMediaData) {
        when (event.mediaOperation) {
            // ANSWER and RECONNECTION are launched on scope, so emit returns at once.
            // REMOTE_VIDEO and CONNECTED suspend until their IO work ends, which holds
            // back the next event.
            ConnectionEvent.ANSWER -> {
                scope.launch(Dispatchers.IO) {
                    // With a null sessionId the launched coroutine returns before sending
                    // anything.
                    SendScreenShareAnswerLambda(stateHolder2, sessionId ?: return@launch, event, subCategory).invoke()
                }
            }
            ConnectionEvent.REMOTE_VIDEO -> {
                // Nothing is attached when the event has no screenShareStreamId or sessionId is
                // null.
                event.screenShareStreamId?.let { sid ->
                    withContext(Dispatchers.IO) {
                        stateHolder2.ioTaskLambda(sessionId ?: return@withContext, sid)
                    }
                }
            }
            ConnectionEvent.RECONNECTION -> {
                scope.launch(Dispatchers.IO) {
                    ScreenShareReconnectAction(stateHolder2, sessionId ?: return@launch, subCategory)()
                }
                // The log is written right after the launch, so the reconnect action may not have
                // run yet.
                RTCPMeetingsClient.logger?.logD(
                    "DownStreamConnection",
                    "onReconnect mediaConnectionMode=${MediaConnectionMode.SCREEN_SHARE}, isNetworkAvailable=${stateHolder2.state.flag.value}, isMeetingEnded=${stateHolder2.state.meetingEndedScope.replayCache.isNotEmpty()}"
                )
            }

            ConnectionEvent.CONNECTED -> {
                withContext(Dispatchers.IO) {
                    sessionId?.let { screenShareMemberCoroutine(userId = it, controller = stateHolder2) }
                }
                // Speaker routing is launched on Main only for a first connection, not a
                // reconnection, while the current source is the earpiece and no wired headset is
                // connected; a null audio source skips it because both checks compare against true
                // or false.
                if (!event.reconnection && RTCPAudioManager.instance().audioSource.data?.isEqualTo(AudioSource.EARPIECE()) == true
                    && RTCPAudioManager.instance().audioSource.data?.isWiredHeadsetConnected == false) {
                    scope.launch(Dispatchers.Main, block = SpeakerAudioRoutingTask())
                }
            }
            else -> {}
        }
    }
}
