/*
 * Receives media events from a flow and acts on each one by its mediaOperation, for one media
 * type. An offer starts SendOfferLambda in the background on the session's scope, and a user sync
 * runs syncUsers on IO and waits for it. A keyframe-timestamp event updates each stream's video
 * sink, publishes candidates when both user and stream ids are present, replaces the
 * stream-to-user map and launches an acknowledgement. All other operations are ignored.
 */
package com.zoho

import com.zoho.rtcp_core.rtcp.VideoSink
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class StreamEventCollector(
    private val session: ConferenceController,
    private val mediaType: SubCategory
) : FlowCollector<RTCPMeetingsMediaData> {


    suspend fun handleEvent(data: RTCPMeetingsMediaData) {
        when (data.mediaOperation) {
            ConnectionEvent.OFFER -> {
                session.scope.launch(Dispatchers.IO) { SendOfferLambda(mediaType, session, data)() }
            }

            // Suspends the collector until syncUsers returns, so the next event waits for it.
            ConnectionEvent.USER_SYNC -> withContext(Dispatchers.IO) { syncUsers(data, session) }
            ConnectionEvent.KEYFRAME_TIMESTAMP -> {
                // Hand each stream's server timestamp to the video sink of that stream, if one is attached
                data.streamIdTimestamp?.forEach { (streamId, timestamp) ->
                    val videoConnection = session.mediaManager.streamSession
                    if (videoConnection != null) {
                        val video: RTCPMeetingVideo? = videoConnection.videoStreams[streamId]
                        val videoSink: VideoSink? = video?.videoSink
                        videoSink?.serverTimestamp = timestamp
                    }
                }

                if (data.userIds != null && data.streamIds != null) {
                    withContext(Dispatchers.IO) { publishCandidates(session, data) }
                }

                // Stores a new HashMap copy, or an empty one when the event has no mapping, so the
                // state never holds the event's own map.
                session.state.streamIdUserIdMap = HashMap(data.streamIdUserId ?: hashMapOf())

                // This is launched, not awaited, so handleEvent returns before the acknowledgement
                // finishes.
                session.scope.launch(Dispatchers.IO) { MexAcknowledgementCoroutine(session, data)() }
            }

            else -> {}
        }
    }

    override suspend fun emit(value: RTCPMeetingsMediaData) {
        handleEvent(value)
    }


}
