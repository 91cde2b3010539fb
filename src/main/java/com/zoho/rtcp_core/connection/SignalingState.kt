package com.zoho.rtcp_core.connection

/** Signaling states of a peer connection. */
enum class SignalingState {
    /**
     * Stable is the initial state and the state after a completed offer/answer.
     */
    Stable,
    HaveLocalOffer,
    HaveLocalPranswer,
    HaveRemoteOffer,
    HaveRemotePranswer,
    Closed
}
