/*
 * Bundles caller-supplied functions that register, disconnect, check and send messages on a WMS
 * session, plus two internal mutable fields holding the session id and a custom-domain flag.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * registerWMSSession returns nothing, so its result arrives only through the success or failed
 * callbacks; sessionId stays null until code inside the module assigns it.
 */
data class RTCPWMSConfiguration(
    val registerWMSSession: (
        sUrl: String,
        sAID: String,
        sPublicKey: String,
        sDomainPrefix: String,
        connectionFailMaxCount: Int,
        connectionFailInterval: String,
        headers: HashMap<String, String>?,
        success: (sessionId: String, data: String) -> Unit,
        failed: (reason: String) -> Unit,
    ) -> Unit,
    val disconnectWMSSession: (sessionId: String) -> Unit,
    val isWMSSessionConnected: (sessionId: String) -> Boolean,
    val wmsMessageDispatcher: (eventToSend: String,payLoad: String,messageCallBacks: Map<String, String>,sessionId: String) -> Unit,
    internal var sessionId: String? = null,
    internal var isCustomDomain: Boolean = false
)
