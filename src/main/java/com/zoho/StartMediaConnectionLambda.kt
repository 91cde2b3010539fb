package com.zoho

import com.zoho.rtcp_core.connection.PeerConnectionState

/**
 * Reports the [PeerConnectionState] of a downstream media connection.
 *
 * The connection's [MEDIA_CONNECTION_MODE] is mapped to the matching
 * downstream stream type for the report.
 */
internal class StartMediaConnectionLambda(
    private val timeoutMS: Long,
    private val mediaConnection: DownStreamConnection,
    private val connectionState: PeerConnectionState
) {

    suspend operator fun invoke(){

        val downstreamSource =  mediaConnection.subCategory
        // Because this when is an expression, it must cover every mode, so a new mode needs its
        // own branch here.
        val mediaDownStreamSource = when(mediaConnection.mediaConnectionMode) {
            MEDIA_CONNECTION_MODE.AUDIO -> {
                AudioDownstream("AUDIO_DOWNSTREAM")
            }
            MEDIA_CONNECTION_MODE.VIDEO -> {
                VideoDownstream("VIDEO_DOWNSTREAM")
            }
            MEDIA_CONNECTION_MODE.SCREEN_SHARING -> {
                ScreenShareDownstream("SS_DOWNSTREAM")
            }
        }
        // This takes the runtime class's simple name, so subclasses report under their own name.
        // It is null for anonymous classes.
        val eventName = mediaConnection::class.simpleName

        // The state's string form comes first, followed by the mode and the reconnect flag.
        val additionalDetails = "$connectionState mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.reconnecting}"

        RtcpAnalytics.reportPeerConnectionState(timeoutMS, downstreamSource, mediaDownStreamSource, eventName, additionalDetails, connectionState, GetStatsLambda(mediaConnection))
    }
}
