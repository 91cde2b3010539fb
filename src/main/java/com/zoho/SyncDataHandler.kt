/*
 * Parses a data channel's sync text as a JSON object and turns it into RTCPMeetingsMediaData
 * events on serverRetryState's events channel. A "video" message becomes KEYFRAME_TIMESTAMP and
 * may signal that the connection is ready, and a "speakers" message becomes USER_SYNC. Any other
 * message with an "opr" of grid_page_info or showvideo becomes GRID_DETAILS or GRID_TIMESTAMP.
 * When serverRetryState is null nothing is sent, and sending uses trySend, so this handler never
 * suspends.
 */
package com.zoho

import com.zoho.rtcp_core.rtcp.DataChannelDataType
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

internal class SyncDataHandler(
    private val dataChannel: DataChannelDataType,
    private val handler: WebRtcConnectionManager,
) {

    /**
     * Handle synchronized data from the data channel.
     */
    fun handleSyncData() {
        // A null sync payload returns at once, and an empty string is skipped below.
        val str = dataChannel.syncData ?: return
        if (str.isNotEmpty()) {
            // Malformed JSON throws here, and jsonObject throws if the top level is not an object.
            val json = Json.parseToJsonElement(str)
            val jsonMap = json.jsonObject
            when {
                // "video" is tested before "speakers", so a message carrying both is handled only
                // as video. Its value is a JSON string holding encoded JSON, so it is decoded
                // twice: once to unwrap the string, then again into the map.
                jsonMap.containsKey("video") -> {
                    /**
                     * `streamIdUserId` -> WMS ID and userId ( `1 to em10000`, `2 to em10123` )
                     *
                     * `streamIdTimestamp` -> WMS ID and timestamp ( `1 to 1551414`, `2 to 116516` )
                     */
                    val streamIdUserId = ResponseMapper.json.decodeFromString<Map<String, String>>(
                        ResponseMapper.json.decodeFromString<String>(jsonMap["video"].toString())
                    )
                    // The rtptimestamp field uses the same double-encoded form, and is null when
                    // absent.
                    val streamIdTimestamp: Map<String, Long>? =
                        if (json.jsonObject.containsKey("rtptimestamp")) {
                            ResponseMapper.json.decodeFromString<Map<String, Long>>(
                                ResponseMapper.json.decodeFromString(jsonMap["rtptimestamp"].toString())
                            )
                        } else null

                    handler.serverRetryState?.let { retryParams ->
                        val processId = dataChannel.processId ?: ""
                        val mType = dataChannel.mType ?: -1
                        val messageHandler = retryParams
                        DebugLogger.debug(message = "startDataChannelConnection: onVideoMessage processId = $processId, mType = $mType, streamIdUserId $streamIdUserId streamIdTimestamp $streamIdTimestamp")
                        // Order the received streams by the streams that are currently available
                        val availableStreamIds = messageHandler.mediaManager.availableStreams?.keys
                        // toMap keeps the comparator's order. With no available streams the sorted
                        // map is null, so userIds, streamIds and streamIdUserId are all sent as
                        // null while streamIdTimestamp is still sent.
                        val sortedStreamIdUserId = if (!availableStreamIds.isNullOrEmpty()) {
                            streamIdUserId.toList().sortedWith(SetOrderComparator(availableStreamIds)).toMap()
                        } else null
                        messageHandler.events.trySend(
                            RTCPMeetingsMediaData(
                                ConnectionEvent.KEYFRAME_TIMESTAMP,
                                userIds = sortedStreamIdUserId?.values?.toList(),
                                streamIds = sortedStreamIdUserId?.keys?.toList(),
                                streamIdUserId = sortedStreamIdUserId,
                                streamIdTimestamp = streamIdTimestamp
                            )
                        )
                        RTCPMeetingsClient.logger?.logD(
                            WebRtcConnectionManager::class.simpleName,
                            "onVideoMessage processId=$processId, mType=$mType, streamIdUserId=$streamIdUserId, sortedStreamIdUserId=$sortedStreamIdUserId, streamIdTimestamp=$streamIdTimestamp, availableStreamIds=${messageHandler.mediaManager.availableStreams?.keys}"
                        )
                        val mediaManager = messageHandler.mediaManager
                        // The flag is set even when not yet connected; onConnectionReady and the
                        // DATA_CHANNEL end timing run only when isConnected is true.
                        mediaManager.videoMessageReceived = true
                        if (mediaManager.isConnected) {
                            mediaManager.onConnectionReady()
                            punch(
                                TimeLogCategory.INITIATE,
                                TimeLogStep.DATA_CHANNEL,
                                TimeLogSubCategory.CATEGORY_END,
                                messageHandler.mediaManager.serverTime()
                            )
                        }
                    }
                }

                // The speakers value is a JSON string holding a string array, decoded twice just
                // like video.
                jsonMap.containsKey("speakers") -> {
                    val usersId = ResponseMapper.json.decodeFromString<Array<String>>(
                        ResponseMapper.json.decodeFromString<String>(jsonMap["speakers"].toString())
                    )
                    handler.serverRetryState?.let { retryParams ->
                        val processId = dataChannel.processId ?: ""
                        val mType = dataChannel.mType ?: -1
                        val userIds = usersId.toList()
                        val messageHandler = retryParams
                        DebugLogger.debug(message = "startDataChannelConnection: onAudioMessage userId $userIds")
                        RTCPMeetingsClient.logger?.logD(
                            WebRtcConnectionManager::class.simpleName,
                            "onAudioMessage processId=$processId, mType=$mType, userIds=$userIds"
                        )
                        messageHandler.events.trySend(
                            RTCPMeetingsMediaData(ConnectionEvent.USER_SYNC, userIds = userIds)
                        )
                    }
                }

                else -> {
                    handler.serverRetryState?.let { retryParams ->
                        val processId = dataChannel.processId ?: ""
                        val mType = dataChannel.mType ?: -1
                        val data = jsonMap.toMap()
                        val messageHandler = retryParams
                        DebugLogger.debug(message = "startDataChannelConnection: onDataReceived data $data")
                        RTCPMeetingsClient.logger?.logD(
                            WebRtcConnectionManager::class.simpleName,
                            "onDataReceived processId=$processId, mType=$mType, data=$data"
                        )
                        // A message without "opr" is only logged, and so is an "opr" that is not a
                        // primitive or has another value.
                        if (data.isNotEmpty() && data.containsKey("opr")) {
                            // For grid_page_info, page_details keys are parsed with toInt, which
                            // throws on non-numeric keys. Inner values stay as raw JSON text, so
                            // {"1":{"a":"x"}} becomes 1 → {a → "\"x\""}, with the quotes kept. For
                            // showvideo, each timestamp_info value must be a number, or long
                            // throws.
                            when ((data["opr"] as? JsonPrimitive)?.content) {
                                "grid_page_info" -> {
                                    // page number -> (key -> raw JSON value)
                                    val pageDetails = data["page_details"]?.jsonObject
                                        ?.mapKeys { it.key.toInt() }
                                        ?.mapValues { (_, value) ->
                                            value.jsonObject.mapValues { it.value.toString() }
                                        }
                                    messageHandler.events.trySend(
                                        RTCPMeetingsMediaData(ConnectionEvent.GRID_DETAILS, gridPageDetails = pageDetails)
                                    )
                                }

                                "showvideo" -> {
                                    val timestamps = data["timestamp_info"]?.jsonObject
                                        ?.mapValues { it.value.jsonPrimitive.long }
                                    // A missing or non-integer pageno gives a null page number.
                                    val pageNo = data["pageno"]?.jsonPrimitive?.intOrNull
                                    messageHandler.events.trySend(
                                        RTCPMeetingsMediaData(
                                            ConnectionEvent.GRID_TIMESTAMP,
                                            gridPageNumber = pageNo,
                                            streamIdTimestamp = timestamps
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
