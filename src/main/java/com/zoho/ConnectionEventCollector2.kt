package com.zoho

import com.zoho.rtcplatform.audiomanager.AudioSource
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ConnectionEventCollector2(private val scope: CoroutineScope, private val stateHolder2: ConferenceController, private val sessionId: String?, private val subCategory: SubCategory): FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(event: RTCPMeetingsMediaData) {
        when (event.mediaOperation) {
            // ANSWER and RECONNECT are launched on scope, so emit returns at once.
            // ADD_ICE_CANDIDATES and STATUS_MESSAGE suspend until their IO work ends, which holds
            // back the next event.
            MediaOperation.ANSWER -> {
                scope.launch(Dispatchers.IO) {
                    sendScreenShareAnswerLambda(stateHolder2, sessionId, event, subCategory)
                }
            }
            MediaOperation.ADD_ICE_CANDIDATES -> {
                // Candidates are handled only when the event carries a screenShareStreamId.
                event.screenShareStreamId?.let { sid ->
                    withContext(Dispatchers.IO) {
                        ioTaskLambda(stateHolder2, sessionId, sid)
                    }
                }
            }
            MediaOperation.RECONNECT -> {
                scope.launch(Dispatchers.IO) {
                    screenShareReconnectAction(stateHolder2, sessionId, subCategory)
                }
                RTCPMeetingsClient.logger?.logD(
                    "DownStreamConnection",
                    "onReconnect mediaConnectionMode=${ConnectionMode.SCREEN_SHARE}, isNetworkAvailable=${stateHolder2.state.isNetworkAvailable.value}, isMeetingEnded=${stateHolder2.state.isMeetingEnded.value}"
                )
            }

            MediaOperation.STATUS_MESSAGE -> {
                withContext(Dispatchers.IO) {
                    screenShareMemberCoroutine(stateHolder2, sessionId)
                }
                // Routing switches to the speaker only on a first connection, when the source is
                // the earpiece and no wired headset is attached. Null audio source data skips it.
                if (!event.reconnection && RTCPAudioManager.instance().audioSource.data?.isEqualTo(AudioSource.EARPIECE()) == true
                    && RTCPAudioManager.instance().audioSource.data?.isWiredHeadsetConnected == false) {
                    scope.launch(Dispatchers.Main) {
                        speakerAudioRoutingTask()
                    }
                }
            }
            else -> {}
        }
    }
}
