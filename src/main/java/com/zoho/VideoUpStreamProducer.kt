/*
 * Starts the camera upstream inside a producer and keeps the producer open until its channel
 * closes. Without a camera track it throws, unless allowMissingTrack is true, in which case it
 * returns at once. When the channel has no peer connection yet, it copies holder's sessionId,
 * roomId and participants into the TURN fields. It then installs a VideoUpStreamCallback bound to
 * this producer and creates the connection with retry.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class VideoUpStreamProducer(
    private val holder: MeetingMediaCore,
    private val allowMissingTrack: Boolean,
    private val subCategory: SubCategory
) {
    internal suspend fun ProducerScope<RTCPMeetingsMediaData>.produceVideo() {
        if (holder.videoChannel?.cameraTrack == null) {
            if (!allowMissingTrack) throw RTCPMeetingsClientException("Video track is not created")
            return
        }

        if (holder.videoChannel?.peerConnection == null) {
            holder.videoChannel?.apply {
                turnUsername = holder.sessionId
                turnCredential = holder.roomId
                turnServerLists = holder.participants
            }
            DebugLogger.debug(message = "startVideoUpStreamConnection: createConnection called")
            holder.videoChannel?.mediaRecoveryHelper = VideoUpStreamCallback(this, holder, subCategory)
            holder.videoChannel?.createConnectionWithRetry(subCategory)
        }
        // Suspends until the channel is closed or cancelled; an existing peer connection is left
        // as is.
        awaitClose()
    }
}
