/*
 * Sends one analytics report of a downstream connection's peer state, combining its sub-category,
 * a stream tag chosen by its mode, its class name and a detail string; the connection's stats are
 * supplied through a lambda handed to reportPeerConnectionState.
 */
package com.zoho

import com.zoho.rtcp_core.connection.PeerConnectionState

/**
 * Reports the [PeerConnectionState] of a downstream media connection.
 *
 * The connection's [MediaConnectionMode] is mapped to the matching
 * downstream stream type for the report.
 */
internal class StartMediaConnectionLambda(
    private val timeoutMS: Long,
    private val mediaConnection: DownStreamConnection,
    private val connectionState: PeerConnectionState
) {

    suspend operator fun invoke(){

        val downstreamSource =  mediaConnection.subCategory
        val mediaDownStreamSource = when(mediaConnection.mediaConnectionMode) {
            MediaConnectionMode.AUDIO -> {
                AudioDownstreamType("AUDIO_DOWNSTREAM")
            }
            MediaConnectionMode.VIDEO -> {
                VideoDownstreamSource("VIDEO_DOWNSTREAM")
            }
            MediaConnectionMode.SCREEN_SHARE -> {
                LogTag("SS_DOWNSTREAM")
            }
        }
        // simpleName is null for anonymous classes, so eventName may be null.
        val eventName = mediaConnection::class.simpleName

        // For a reconnecting audio connection this gives "<state> mediaConnectionMode=AUDIO,
        // isReconnect=true".
        val additionalDetails = "$connectionState mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.reconnecting}"

        RtcpAnalytics.reportPeerConnectionState(timeoutMS, downstreamSource, mediaDownStreamSource, eventName, additionalDetails, connectionState) { GetStatsLambda(mediaConnection)() }
    }
}
