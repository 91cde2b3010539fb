package com.zoho.rtcp_core.connection

import org.webrtc.EglBase
import org.webrtc.Logging
import org.webrtc.PeerConnectionFactory

/**
 * Configuration for a [PeerConnectionFactory].
 */
class PeerConnectionFactoryConfig {

    /**
     * Shared EGL context, if any.
     */
    var eglBase: EglBase? = null

    /**
     * Whether WebRTC logging is enabled.
     */
    var loggingEnabled: Boolean = false

    /**
     * Severity level for WebRTC logging.
     */
    var severity: Logging.Severity? = null

    /**
     * Optional custom [PeerConnectionFactory.Builder].
     */
    var factoryBuilder: PeerConnectionFactory.Builder? = null
}
