package com.zoho

import kotlinx.serialization.Serializable

/**
 * Both keys are required in input, but either may be null.
 */
@Serializable
data class MediaStateEvent(val audio: OfferSdpPayload?, val video: OfferSdpPayload?) {
    override fun toString(): String {
        return "{audio=$audio, video=$video}"
    }
}
