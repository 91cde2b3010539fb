package com.zoho.rtcp_core.connection

import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.PeerConnectionFactory

/**
 * Holds the process-wide WebRTC objects: the root EGL context and the peer connection factory.
 * Both are built on first use; the factory initialises WebRTC with the application context.
 */
object WebRtc {

    private val config = PeerConnectionFactoryConfig().also(NoOpLambda)

    val rootEglBase: EglBase by lazy { config.eglBase ?: EglBase.create() }

    val peerConnectionFactory: PeerConnectionFactory by lazy {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(AppContextManager.applicationContext)
                .createInitializationOptions()
        )
        config.severity?.let { if (config.loggingEnabled) org.webrtc.Logging.enableLogToDebugOutput(it) }
        (config.factoryBuilder ?: PeerConnectionFactory.builder())
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(rootEglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(rootEglBase.eglBaseContext))
            .createPeerConnectionFactory()
    }
}
