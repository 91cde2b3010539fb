/*
 * Wraps a native WebRTC ICE server description. The public constructor passes its arguments to the
 * native builder and maps the local TLS policy onto the native enum.
 */
package com.zoho.rtcp_core.connection

/** Ice Server Configuration */
class IceServer internal constructor(val native: org.webrtc.PeerConnection.IceServer) {
    /**
     * Username, password and hostname default to empty strings, and the TLS policy defaults to
     * secure. Null ALPN and elliptic-curve lists are passed to the builder unchanged.
     */
    constructor(
        urls: List<String>,
        username: String = "",
        password: String = "",
        tlsCertPolicy: TlsCertPolicy = TlsCertPolicy.TlsCertPolicySecure,
        hostname: String = "",
        tlsAlpnProtocols: List<String>? = null,
        tlsEllipticCurves: List<String>? = null
    ) : this(
        org.webrtc.PeerConnection.IceServer.builder(urls)
            .setUsername(username)
            .setPassword(password)
            .setTlsCertPolicy(
                when (tlsCertPolicy) {
                    TlsCertPolicy.TlsCertPolicySecure -> org.webrtc.PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE
                    TlsCertPolicy.TlsCertPolicyInsecureNoCheck -> org.webrtc.PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_INSECURE_NO_CHECK
                }
            )
            .setHostname(hostname)
            .setTlsAlpnProtocols(tlsAlpnProtocols)
            .setTlsEllipticCurves(tlsEllipticCurves)
            .createIceServer()
    )

    override fun toString(): String {
        return native.toString()
    }
}
