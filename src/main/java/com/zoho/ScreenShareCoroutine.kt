/*
 * Sends the session's screen-share SDP offer and ICE candidate to the server, choosing between two
 * requests. A reconnection, a retry or an UNDEFINED capture type sends the offer through
 * SendOfferRequest, and a successful reconnection then connects the remote screen. Otherwise
 * startScreenShareRequest sends the offer with the capture height and width. Both requests run on
 * Dispatchers.IO.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScreenShareCoroutine(
    private val captureType: SubCategory,
    private val session: ConferenceController,
    private val connection: RTCPMeetingsMediaData
) {
    suspend operator fun invoke() {
        val isOfferRetry = connection.reconnection || connection.retry
        // Example: retry true with reconnection false takes this branch, but a success does not
        // connect the remote screen, which needs reconnection.
        if (isOfferRetry || captureType == SubCategory.UNDEFINED) {
            val api = session.api
            // Each !! here throws NullPointerException before any request if the conference id,
            // SDP, ICE candidate or its candidate string is null.
            val meetingId = session.state.confId!!
            val sdpType = MediaType.SCREEN_SHARE
            val offer = connection.sdp!!
            val iceCandidate = connection.iceCandidate?.candidate!!
            val latestTimestamp = RtcpAnalytics.getLatestTimestamp(captureType)
            val offerResponse = withContext(Dispatchers.IO) {
                SendOfferRequest(
                    "sendOfferSDP",
                    api,
                    meetingId,
                    sdpType,
                    offer,
                    iceCandidate,
                    connection.reconnection,
                    connection.retry,
                    latestTimestamp
                ).run()
            }
            if (offerResponse.isSuccess()) {
                if (connection.reconnection) {
                    session.mediaManager.connectRemoteScreen(ConnectionMode.MEDIA_SCREEN_SHARE)
                }
            }
        } else {
            // Without a screen channel or capture spec, nothing is sent.
            session.mediaManager.screenChannel?.videoCaptureSpec?.let { spec ->
                val api = session.api
                val meetingId = session.state.confId!!
                val offer = connection.sdp!!
                val iceCandidate = connection.iceCandidate?.candidate!!
                val height = spec.height
                val width = spec.width
                val latestTimestamp = RtcpAnalytics.getLatestTimestamp(captureType)
                withContext(Dispatchers.IO) {
                    startScreenShareRequest(
                        "startScreenShare",
                        api,
                        meetingId,
                        offer,
                        iceCandidate,
                        height,
                        width,
                        latestTimestamp
                    )
                }
            }
        }
    }
}
