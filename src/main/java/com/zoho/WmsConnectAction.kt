/*
 * Connects the WMS session along one of two paths. When a client WMS configuration exists, the
 * current session is reused if the user is still connected. Otherwise the session is torn down and
 * registered again, with a registration task racing a timeout task that both complete one shared
 * deferred. A null outcome from that path, or a missing configuration, falls through to the
 * internal polling client. The polling client is used only while reconnecting; outside
 * reconnection the method throws.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import io.ktor.util.date.getTimeMillis
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Connects the WMS session, either through the client-supplied WMS configuration or,
 * when none is set, through the internal polling client.
 */
internal class WmsConnectAction(private val session: ConferenceController) {
    suspend fun connect(): RTCPMeetingsClientResult<Unit> {
        var result: RTCPMeetingsClientResult<Unit>? = null
        session.wmsConfiguration?.let {
            // Reuse needs both a live connection for this user and a non-null sessionId. The `!!`
            // throws when configurations or userId is null.
            if (it.isWMSSessionConnected(session.state.configurations?.userId!!) && it.sessionId != null) {
                result = RTCPMeetingsClientResult.success(Unit)
            } else {
                it.disconnectWMSSession(session.state.configurations?.userId!!)
                punch(
                    TimeLogCategory.INITIATE,
                    TimeLogStep.WMS_CONNECTION,
                    TimeLogSubCategory.SUB_CATEGORY_START,
                    getTimeMillis()
                )
                RtcpAnalytics.reportMessage(session.serverTimeMillis, SubCategory.WMS_CONNECTION, LogLevel.INITIATED)

                // The ref is handed to the registration action before its element is assigned at
                // 186, so that action sees null until the timeout job has been launched.
                val timeoutJobRef = Ref.ObjectRef<Job?>()
                // Both launched tasks receive this deferred, and connect suspends at 189 until one
                // of them completes it. A null completion skips the return at 193 and continues to
                // the polling-client path.
                val signal = CompletableDeferred<RTCPMeetingsClientResult<Unit>?>()
                session.scope.launch(Dispatchers.IO) {
                    RegisterWmsSessionAction(it, session, timeoutJobRef, signal)()
                }
                timeoutJobRef.element = session.scope.launch(Dispatchers.IO) {
                    WmsConnectionTimeoutTask(it, session, signal).run()
                }
                result = signal.await()
            }

            if (result != null) {
                return result
            }
        }

        // The registration the polling client started when it was made is awaited: a second one
        // would run a second poll beside the first.
        session.session?.registration?.join()
        val configuredSessionId = session.session?.wmsDetails?.sId
        // When reconnecting, an existing polling-client sessionId is treated as already connected,
        // so no new registration is made.
        if (session.state.reconnecting) {
            if (configuredSessionId != null) return RTCPMeetingsClientResult.success(Unit)
            punch(
                TimeLogCategory.INITIATE,
                TimeLogStep.WMS_CONNECTION,
                TimeLogSubCategory.SUB_CATEGORY_START,
                getTimeMillis()
            )
            RtcpAnalytics.reportMessage(session.serverTimeMillis, SubCategory.WMS_CONNECTION, LogLevel.INITIATED)
            // The elvis returns a failure result instead of throwing when no polling client
            // exists.
            result = session.session?.registerWms()
                ?: return MeetingsClientFailures.failure("wmsPollingClient is null")

            // Completion analytics and the end timing mark are recorded only on success. A failure
            // is returned without them.
            if (result.isSuccess()) {
                RTCPMeetingsClient.logger?.logD(
                    "RTCPWMSRegister",
                    "Connected sessionId=${session.session?.wmsDetails?.sId}, rsid=${session.session?.wmsDetails?.rsID}"
                )
                RtcpAnalytics.reportMessage(
                    session.serverTimeMillis, SubCategory.WMS_CONNECTION, LogLevel.COMPLETED,
                    OtherAdditionalInfo(session.session?.wmsDetails?.rsID.toString())
                )
                punch(
                    TimeLogCategory.INITIATE,
                    TimeLogStep.WMS_CONNECTION,
                    TimeLogSubCategory.SUB_CATEGORY_END,
                    getTimeMillis()
                )
            }

            return result
        }

        // Reached whenever the state is not reconnecting, including when the configuration path
        // produced a null result.
        throw RTCPMeetingsClientException("Internal pex is not available right now, please implement `RTCPWMSConfiguration` while initMeetingSession.")
    }
}
