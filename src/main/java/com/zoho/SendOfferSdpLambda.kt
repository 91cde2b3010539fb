package com.zoho

public suspend fun sendOfferSdp(
    controller: ConferenceController,
    token: RTCPMeetingsMediaData,
    joinMode: SubCategory
) {
    // A null id, sdp or candidate throws before any request is sent.
    var result =
        controller.service.sendOfferSDP(
            controller.state.id!!,
            MediaType.VIDEO,
            token.sdp!!,
            token.iceCandidate?.candidate!!,
            token.reconnection ,
            token.retry ,
            RtcpAnalytics.getLatestTimestamp(joinMode)
        )

    // The media connection is fetched only after a successful reconnection offer.
    if (result.isSuccess && token.reconnection)
        controller.mediaManager.getMediaConnection(MediaConnectionMode.VIDEO)
}
