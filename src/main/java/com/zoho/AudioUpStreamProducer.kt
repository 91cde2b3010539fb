package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Producer that starts the upstream audio connection and keeps the channel open until it is closed.
 *
 * Behaviour when no audio track exists depends on [audioRequired]:
 * - `false`: throws [RTCPMeetingsClientException] ("Audio track is not created").
 * - `true`: returns without creating a connection.
 *
 * If a track exists but the audio channel has no PeerConnection yet, the TURN details are handed
 * to the channel, an [AudioUpStreamCallback] is registered and the connection is created.
 * In every case where a track exists, the producer then suspends in [awaitClose].
 *
 * @property one Provides the audio channel and the session details handed to it.
 * @property audioRequired Decides what happens when no audio track exists.
 * @property subCategory Passed to the listener and to the connection creation.
 */
internal class AudioUpStreamProducer(
    private val one: MeetingMediaCore,
    private val audioRequired: Boolean,
    private val subCategory: SubCategory
) {

    /**
     * Starts the upstream audio connection if needed and suspends until [producerScope] is closed.
     *
     * @param producerScope Scope of the producing flow.
     * @throws RTCPMeetingsClientException if [audioRequired] is `false` and no audio track exists.
     */
    suspend fun produce(producerScope: ProducerScope<RTCPMeetingsMediaData>) {
        // Only act if an audio track exists and a PeerConnection has not yet been allocated.
        val audioChannel = one.audioChannel
        // Both operands are evaluated, so the second needs the safe call when audioChannel is
        // null.
        if ((audioChannel == null) or (audioChannel?.audioTrack == null)) {
            if (!audioRequired) {
                throw RTCPMeetingsClientException("Audio track is not created")
            }
            return
        } else if (audioChannel?.peerConnection == null) {
            // The TURN details are set on the channel before its connection is created below.
            audioChannel?.turnUsername = one.sessionId
            audioChannel?.turnCredential = one.roomId
            audioChannel?.turnServerLists = one.participants

            DebugLogger.debug(message = "startAudioUpStreamConnection: createConnection called")
            // The listener is registered before the connection is created, so callbacks raised
            // during creation reach it.
            one.audioChannel?.mediaRecoveryHelper = AudioUpStreamCallback(producerScope, one, subCategory)
            one.audioChannel?.createConnectionWithRetry(subCategory)
        }
        // Also reached when a PeerConnection already exists; the producer then only waits, keeping
        // the flow open until the channel is closed.
        producerScope.awaitClose()
    }
}
