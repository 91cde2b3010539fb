/*
 * Reassigns video streams to a list of user ids for the grid and sends the new layout over the
 * data channel. invoke keeps each requested user's current stream, gives the others free streams
 * from webrtcPeerManager.streamMap, and sends the user-to-stream-value JSON in a
 * DataChannelDataType packet through mexDataChannelManager. On success it replaces the stored
 * stream-to-user map and launches GridStreamChangeCoroutine and GridPageUpdateCoroutine on IO; on
 * failure it logs and rethrows.
 */
package com.zoho

import com.zoho.rtcp_core.rtcp.DataChannelDataType
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends a grid layout update for the provided user IDs over the data channel and,
 * on success, stores the new stream-to-user mapping.
 */
internal class GridPageNavigationCoroutine(
    private val navigationContext: ConferenceController,
    private val userIds: List<String>,
) {
    operator fun invoke() {
        // Inverts stream id to user id, so {s1=A, s2=B} becomes {A=s1, B=s2}.
        val previousUIdSId = navigationContext.state.streamIdUserIdMap.entries
            .associate { (streamId, userId) -> userId to streamId }

        val webrtcPeerManager = navigationContext.webrtcPeerManager
        // These must be set before invoke runs; a null here throws from these !! reads outside
        // runCatching, so it never reaches the failure log.
        val conferenceId = navigationContext.state.confId!!
        val ownUserId = navigationContext.state.configurations?.userId!!
        val mediaServerIp = navigationContext.state.mediaServerIp.value!!

        val result = runCatching {
            val dataChannelManager = webrtcPeerManager.streamMap
                ?: throw RTCPMeetingsClientException("Data channel connection not created! Please make sure isMeetingConnectionEstablished returns true")

            val mMap: MutableMap<String, String> = HashMap()
            var unusedIndex = 0
            val pageDetailObject = buildJsonObject {
                // Requested users keep their streams, and every other stream, including those of
                // dropped users, is free. E.g. previous {A=s1, B=s2}, streams s1, s2, s3 and
                // userIds [B, C]: B keeps s2 and C takes s1.
                val retained = previousUIdSId.filterKeys { it in userIds }
                val unusedStreamIds = dataChannelManager
                    .filterKeys { it !in retained.values }

                for (requestedUserId in userIds) {
                    val subscribedStreamId = retained[requestedUserId]
                    if (subscribedStreamId != null) {
                        put(requestedUserId, dataChannelManager[subscribedStreamId])
                        mMap[subscribedStreamId] = requestedUserId
                    } else {
                        // Free streams are handed out in map iteration order; if too few are free,
                        // elementAt throws and runCatching turns that into a failure.
                        val unusedStream = unusedStreamIds.entries.elementAt(unusedIndex)
                        put(requestedUserId, unusedStream.value)
                        mMap[unusedStream.key] = requestedUserId
                        unusedIndex++
                    }
                }
            }

            // No new stream was needed and the count is unchanged, so the requested set matches
            // the current one, e.g. previous {A, B} with userIds [B, A].
            if (unusedIndex == 0 && userIds.size == previousUIdSId.size) {
                throw RTCPMeetingsClientException(message = "All provided userIds are already subscribed to video streams.")
            }

            val mexDataChannelManager = webrtcPeerManager.mexDataChannelManager
                ?: throw RTCPMeetingsClientException("Data channel connection not created! Please make sure initMeetingSession returns onSuccess and isMeetingConnectionEstablished returns true")

            val bridge = DataChannelDataType()
            bridge.mType = 5503
            bridge.packetType = 1
            bridge.processId = MeetingMediaCore.generateRandomId()
            bridge.binaryData = ""
            val syncData = buildJsonObject {
                put("userId", ownUserId)
                put("mediaip", mediaServerIp)
                put("opr", "updategridlayout")
                put("pageno", 1)
                put("pageDetail", pageDetailObject)
            }.toString()

            bridge.syncData = syncData
            bridge.userId = ownUserId
            bridge.conferenceId = conferenceId
            val isMexDataSent = mexDataChannelManager.sendData(bridge)
            // The send result travels only in this pair; the success path stores the mapping even
            // when it is false.
            isMexDataSent to mMap
        }.toRTCPMeetingsClientResult()

        result.onSuccess { data ->
            RTCPMeetingsClient.logger?.logD(
                tag = "GridPageNavigation",
                message = "mediaSeverIp=${navigationContext.state.mediaServerIp.value}, subscribed=$userIds, " +
                    "previousUIdSId=$previousUIdSId, result=$data"
            )

            // The old mapping is passed explicitly because the state map is replaced right after
            // this launch.
            navigationContext.scope.launch(Dispatchers.IO) {
                GridStreamChangeCoroutine(navigationContext, data, previousUIdSId).invoke()
            }
            navigationContext.state.streamIdUserIdMap = data.second
            navigationContext.scope.launch(Dispatchers.IO) {
                GridPageUpdateCoroutine(navigationContext, data).invoke()
            }
        }.onFailure { error ->
            RTCPMeetingsClient.logger?.logE(
                tag = "GridPageNavigation",
                message = "Grid page navigation failed with error=$error, userIds=$userIds"
            )
            throw error.toRTCPMeetingsClientException()
        }
    }
}
