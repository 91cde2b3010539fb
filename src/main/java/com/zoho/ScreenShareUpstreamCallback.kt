/*
 * Turns SignalingListener callbacks for the screen share upstream connection into
 * RTCPMeetingsMediaData items for the producer scope. They are sent with trySend, which does not
 * suspend and drops any item the channel does not accept.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.channels.ProducerScope

internal class ScreenShareUpstreamCallback(private val scope: ProducerScope<RTCPMeetingsMediaData>, private val owner: MeetingMediaCore, private val connectionType: SubCategory) :
    SignalingListener {

    override fun onMuteChanged(muted: Boolean) {
        DebugLogger.debug(message = "startScreenShareUpStreamConnection: onConnected called")
        // The muted flag is sent on as the reconnection flag.
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.CONNECTED, reconnection = muted))
        val completedAtMs = owner.clockMillis()
            // A muted (reconnection) event is dispatched under RECONNECT_SCREEN_SHARE_UPSTREAM
            // with ScreenShareUpstream("SS_UPSTREAM") info; otherwise it goes under connectionType
            // with null info.
            owner.dispatchCompletion(completedAtMs, if (muted) SubCategory.RECONNECT_SCREEN_SHARE_UPSTREAM else connectionType,
                if (!muted) null else ScreenShareUpstream("SS_UPSTREAM"), true)
    }

    override fun onConnectionClosed() {
        DebugLogger.debug(message = "startScreenShareUpStreamConnection: onFailed called")
        // A failure carries no SDP or reconnection data.
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.FAILED))
    }

    override fun onIceCandidate(sdp: String, iceCandidate: IceCandidate, isServer: Boolean, success: Boolean) {
        DebugLogger.debug(message = "startScreenShareUpStreamConnection: onOfferCreated called")
        // isServer is carried as reconnection and success as retry.
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.OFFER, reconnection = isServer, sdp = sdp, retry = success, iceCandidate = iceCandidate))
    }
}
