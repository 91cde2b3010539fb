package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class OfferSdpPayload(
    val offerSdp: String?,
    val remoteIceCandidates: List<RemoteIceCandidate>?,
    val ssrcList: List<String>?,
    val streamIds: List<String>?
) {
    // Reports only whether an offer SDP is present, not its content
    override fun toString(): String {
        // An empty SDP prints false, just like a null one. The other fields are printed in full.
        return "{offerSdp=${!offerSdp.isNullOrEmpty()}, remoteIceCandidates=$remoteIceCandidates, ssrcList=$ssrcList, streamIds=$streamIds}"
    }
}
