/*
 * Turns data-channel connection events of a meeting's media session into values sent on a producer
 * channel.
 */
package com.zoho

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class DataChannelConnectionProducer(
    private val connection: MeetingMediaCore,
    private val category: SubCategory
) {
    /**
     * Connects only when a session exists and has no peer connection yet. The listener bound to
     * this producer scope is registered before connect, so events raised during connect reach the
     * channel.
     */
    suspend fun ProducerScope<RTCPMeetingsMediaData>.produceConnection() {
        val mediaSession = connection.mediaSession
        if (mediaSession != null && mediaSession.peerConnection == null) {
            mediaSession.turnUsername = connection.sessionId
            mediaSession.turnCredential = connection.roomId
            mediaSession.turnServerLists = connection.participants

            DebugLogger.debug(message = "startDataChannelConnection: createConnection called")

            connection.mediaSession?.setDataChannelConnectionListener(
                ChannelProducer(this@produceConnection, connection, category)
            )
            connection.mediaSession?.connect(category)
        }
        // Suspends until the channel is closed or cancelled, even when no connection was started.
        awaitClose()
    }
}
