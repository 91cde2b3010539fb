/*
 * Sets up a meeting connection for RTCPMeetingsClientImpl. After checking the configured base URL,
 * it builds a ConferenceController, stores it on the owner, and wraps ConnectMeetingFlowLambda in
 * a callbackFlow that runs on Dispatchers.IO. The produce method collects that flow into the
 * supplied ProducerScope and then waits for the scope to close. A rejected URL or a failure while
 * building the flow ends in an RTCPMeetingsClientException, and the second case also clears the
 * owner's repository.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import android.os.Build
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

internal class ConnectMeetingProducer(
    private val owner: RTCPMeetingsClientImpl,
    private val meetingsConfigs: RTCPMeetingsRemoteConfigs,
    private val userId: String,
    private val callKey: String,
    val clientOTP: String,
    val accessKey: String,
    private val conferenceConfig: RTCPWMSConfiguration?
) {
    /**
     * Validates the base URL, creates the repository, forwards the connection events into [scope]
     * and suspends until the scope is closed.
     */
    suspend fun produce(scope: ProducerScope<Any?>) {
        val apiBaseUrl = meetingsConfigs.baseUrl
        // The URL must be non-empty and match the pattern; otherwise the else branch throws.
        if(apiBaseUrl.isNotEmpty() && Regex("^https?:\\/\\/??(www.)?([\\da-zA-z\\_\\-]+)\\.(com|(|[\\da-zA-Z]{2,6}))([\\/\\w \\.\\-\\#\\&\\?\\%\\_]*)?([^\\/| |\\s])$").matches(apiBaseUrl)){
            // For appName A, release 13 and model M this gives A(Android 13;M).
            val deviceInfo = "${meetingsConfigs.appName}(Android ${Build.VERSION.RELEASE};${Build.MODEL})"
            owner.repository = ConferenceController(apiBaseUrl, deviceInfo, meetingsConfigs.bundleId, meetingsConfigs.isCrossOriginEnabled, meetingsConfigs.appAccessKey)
            val repository = owner.repository!!
            val ipVersion = meetingsConfigs.ipVersion
            val isStart = meetingsConfigs.meetingAction == RTCPMeetingsRemoteConfigs.Action.START
            val isCustomDomain = meetingsConfigs.isCustomDomain
            val usePolling = meetingsConfigs.usePolling
            // callbackFlow is cold, so runCatching covers only building the flow; errors raised
            // later during collect propagate out of produce and skip the cleanup below.
            val result = runCatching {
                callbackFlow(ConnectMeetingFlowLambda(repository, userId, callKey, clientOTP, accessKey, isCustomDomain, ipVersion, usePolling, conferenceConfig, isStart)).flowOn(Dispatchers.IO)
            }.toRTCPMeetingsClientResult()
            if(result.isSuccess()) {
                val flow = result.data
                flow?.collect(ProducerScopeCollector(scope))
            }
            if(!result.isSuccess()){
                val error = result.error as RTCPMeetingsClientResult.Error
                owner.repository = null
                throw error.toRTCPMeetingsClientException()
            }
            // Keeps produce suspended after the inner flow ends, until the scope is closed or
            // cancelled.
            scope.awaitClose()
        }else{
            throw RTCPMeetingsClientException("The base URL needs to be in the format https://www.exampledomain.com")
        }
    }
}
