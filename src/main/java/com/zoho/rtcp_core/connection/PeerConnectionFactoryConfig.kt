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
    val eglBase: EglBase? = null

    /**
     * Whether WebRTC logging is enabled.
     */
    val loggingEnabled: Boolean = false

    /**
     * Severity level for WebRTC logging.
     */
    val severity: Logging.Severity? = null

    /**
     * Optional custom [PeerConnectionFactory.Builder].
     */
    val factoryBuilder: PeerConnectionFactory.Builder? = null
}
