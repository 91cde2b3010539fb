package com.zoho

import kotlinx.serialization.Serializable

/**
 * The offers a conference start carries: one for the audio downstream and one for the video
 * downstream, each with the server's ICE candidates.
 */
@Serializable
internal data class OfferDetails(
    val audio: OfferSdpPayload?,
    val video: OfferSdpPayload?
) {
    /** Takes the presence mask ConferenceStartOfferDetailsResponseSerializer passes first. */
    constructor(seen: Int, audio: OfferSdpPayload?, video: OfferSdpPayload?) : this(audio, video)
}
