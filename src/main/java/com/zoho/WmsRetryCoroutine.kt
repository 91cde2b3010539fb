/*
 * Repeats a recovery step every five seconds while the given scope is active, choosing the step by
 * matching eventType against the controller's retry keys. The start key resets the audio
 * connection, stops the stream session, clears the state cache and sends a retry request. The
 * audio-offer key resets audio and sends an AUDIO reconnect. The video-offer key stops the stream
 * session, clears the cache and sends a VIDEO reconnect. Any exception from a step is logged, and
 * the loop carries on.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class WmsRetryCoroutine(
    private val eventType: String,
    private val meetingSession: ConferenceController,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        // The first attempt comes only after five seconds. An eventType that matches no key does
        // nothing but wait on each pass.
        delay(5000L)
        while (coroutineScope.isActive) {

            try {
                when (eventType) {
                    meetingSession.state.retryStartKey -> {
                        // A failed or skipped audio reset, for example when audioSession is null,
                        // does not stop the request that follows.
                        runCatching {
                            meetingSession.mediaManager.audioSession?.resetConnection(SubCategory.UNDEFINED)
                        }.toRTCPMeetingsClientResult()

                        meetingSession.mediaManager.stopStreamSession()
                        meetingSession.state.stateCache = HashMap()

                        withContext(Dispatchers.IO) {
                            retryConferenceRequest(
                                "retry",
                                meetingSession.api,
                                meetingSession.state.confId!!
                            )
                        }
                    }

                    meetingSession.state.retryOfferAudioKey -> {
                        runCatching {
                            meetingSession.mediaManager.audioSession?.resetConnection(SubCategory.UNDEFINED)
                        }.toRTCPMeetingsClientResult()

                        withContext(Dispatchers.IO) {
                            ReconnectConferenceRequest(
                                "sendReconnection",
                                meetingSession.api,
                                meetingSession.state.confId!!,
                                MediaType.AUDIO,
                                meetingSession.wmsConfiguration?.sessionId
                                    ?: meetingSession.session?.wmsDetails?.sId!!,
                                null
                            ).invoke()
                        }
                    }

                    // Unlike the other two steps, this one does not reset the audio connection.
                    meetingSession.state.retryOfferVideoKey -> {
                        meetingSession.mediaManager.stopStreamSession()
                        meetingSession.state.stateCache = HashMap()

                        withContext(Dispatchers.IO) {
                            ReconnectConferenceRequest(
                                "sendReconnection",
                                meetingSession.api,
                                meetingSession.state.confId!!,
                                MediaType.VIDEO,
                                meetingSession.wmsConfiguration?.sessionId
                                    ?: meetingSession.session?.wmsDetails?.sId!!,
                                null
                            ).invoke()
                        }
                    }
                }
            } catch (exc: Exception) {
                // Logs the failure and keeps looping.
                RTCPMeetingsClient.logger?.logE("RetryForWMSCallback", "crashed while retrying ${exc.stackTraceToString()}")
            }
            // This delay is outside the try, so a cancellation raised here ends the loop instead
            // of being logged.
            delay(5000L)
        }
    }
}
