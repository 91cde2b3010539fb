/*
 * Holds the audio and video offer payloads. ConferenceStartOfferDetailsResponseSerializer builds
 * it through the mask-taking constructor, which ignores the mask because neither field has a
 * default.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = ConferenceStartOfferDetailsResponseSerializer::class)
internal data class MediaStateEvent(val audio: OfferSdpPayload?, val video: OfferSdpPayload?) {
    /** Takes the presence mask ConferenceStartOfferDetailsResponseSerializer passes first. */
    constructor(
        seen: Int,
        audio: OfferSdpPayload?,
        video: OfferSdpPayload?,
    ) : this(
        audio = audio,
        video = video,
    )

    /**
     * Prints only the braced field list, without the class name.
     */
    override fun toString(): String {
        return "{audio=$audio, video=$video}"
    }
}
