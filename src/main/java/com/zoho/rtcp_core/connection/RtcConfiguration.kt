/*
 * Builds a WebRTC PeerConnection.RTCConfiguration entirely in the constructor from this module's
 * option enums and ICE server list. Each enum is mapped onto its native counterpart by an
 * exhaustive when, and the finished result is exposed through android.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.PeerConnection

class RtcConfiguration(
    bundlePolicy: BundlePolicy = BundlePolicy.Balanced,
    certificates: List<Any?>? = null,
    iceCandidatePoolSize: Int = 0,
    iceServers: List<IceServer>  = emptyList(),
    iceTransportPolicy: CandidateFilter = CandidateFilter.All,
    rtcpMuxPolicy: IceRequirement = IceRequirement.Require,
    sdpSemantics: SdpSemantics = SdpSemantics.UNIFIED_PLAN
) {
    /**
     * Assigned once in init and never reassigned afterwards.
     */
    val android: PeerConnection.RTCConfiguration

    init {
        // Each IceServer contributes its native value in list order; an empty list gives a
        // configuration with no ICE servers.
        val configuration =
            PeerConnection.RTCConfiguration(iceServers.map { it.native })

        configuration.bundlePolicy = when (bundlePolicy) {
            BundlePolicy.Balanced -> PeerConnection.BundlePolicy.BALANCED
            BundlePolicy.MaxBundle -> PeerConnection.BundlePolicy.MAXBUNDLE
            BundlePolicy.MaxCompat -> PeerConnection.BundlePolicy.MAXCOMPAT
        }

        // Certificates are not supported: any given entry fails the cast.
        if (certificates?.firstOrNull() != null) {
            throw ClassCastException()
        }
        // Reached only when certificates is null, empty or starts with null, so the native
        // certificate is always left unset.
        configuration.certificate = null

        configuration.iceCandidatePoolSize = iceCandidatePoolSize

        configuration.iceTransportsType = when (iceTransportPolicy) {
            CandidateFilter.None -> PeerConnection.IceTransportsType.NONE
            CandidateFilter.Relay -> PeerConnection.IceTransportsType.RELAY
            CandidateFilter.NoHost -> PeerConnection.IceTransportsType.NOHOST
            CandidateFilter.All -> PeerConnection.IceTransportsType.ALL
        }

        configuration.rtcpMuxPolicy = when (rtcpMuxPolicy) {
            IceRequirement.Negotiate -> PeerConnection.RtcpMuxPolicy.NEGOTIATE
            IceRequirement.Require -> PeerConnection.RtcpMuxPolicy.REQUIRE
        }

        configuration.sdpSemantics = when (sdpSemantics) {
            SdpSemantics.PLAN_B -> PeerConnection.SdpSemantics.PLAN_B
            SdpSemantics.UNIFIED_PLAN -> PeerConnection.SdpSemantics.UNIFIED_PLAN
        }

        android = configuration
    }
}
