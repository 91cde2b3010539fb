package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import kotlinx.coroutines.channels.ProducerScope

/**
 * The block of the connect flow: one validate-and-connect attempt of ConferenceConnectProducer
 * with the session's settings, sending the conference id once connected.
 */
internal class ConnectMeetingFlowLambda(
    private val controller: ConferenceController,
    private val userId: String,
    private val callKey: String,
    private val clientOtp: String,
    private val accessKey: String,
    private val isCustomDomain: Boolean,
    private val ipVersion: String?,
    private val usePolling: Boolean,
    private val wmsConfiguration: RTCPWMSConfiguration?,
    private val isStart: Boolean,
) : suspend (ProducerScope<String>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<String>) {
        ConferenceConnectProducer(
            controller, userId, callKey, clientOtp, accessKey, isCustomDomain, ipVersion ?: "",
            usePolling, wmsConfiguration, !ipVersion.isNullOrEmpty()
        ).produce(scope)
    }
}

/** Hands every value of the connect flow on to the producer that runs it. */
internal class ProducerScopeCollector(private val scope: ProducerScope<Any?>) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        scope.send(value)
    }
}
