/*
 * Sends the conference's video offer SDP and, after a successful reconnection offer, connects the
 * remote screen in video mode.
 */
package com.zoho

internal suspend fun sendOfferSdp(
    controller: ConferenceController,
    token: RTCPMeetingsMediaData,
    joinMode: SubCategory
) {
    // If the conference id, SDP or ICE candidate is null, its !! throws before any request is
    // sent.
    var result =
        controller.api.sendOfferSDP(
            controller.state.confId!!,
            MediaType.VIDEO,
            token.sdp!!,
            token.iceCandidate?.candidate!!,
            token.reconnection ,
            token.retry ,
            RtcpAnalytics.getLatestTimestamp(joinMode)
        )

    // The video upstream counts as reconnecting only after a successful reconnection offer.
    if (result.isSuccess() && token.reconnection)
        controller.mediaManager.connectRemoteScreen(ConnectionMode.MEDIA_VIDEO)
}
