/*
 * Forwards session analytics events to the SessionAnalyticsReporter held in reporter. Every method
 * returns without effect when the subcategory is UNDEFINED or reporter is null. reportFailure and
 * reportMessage call logEvent on the caller's thread, and reportEvent launches its report on the
 * reporter's scope and returns at once. The ICE and peer state methods suspend on the reporter's
 * dispatcher until the matching report method finishes, and getLatestTimestamp reads back a
 * per-subcategory timestamp.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.PeerConnectionState
import com.zoho.rtcp_core.connection.RtcStats
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object RtcpAnalytics {
    /**
     * Each method copies this into a local val, which gives it a non-null reporter for the rest of
     * the call even if the field is reassigned meanwhile.
     */
    var reporter : SessionAnalyticsReporter? = null

    /**
     * Logs at FAILED level with the error's code, or a null code when error is null, and with no
     * second info value, no network flag and no timestamp.
     */
    fun reportFailure(
        sessionId: Long,
        subCategory: SubCategory,
        error: RTCPMeetingsClientResult.Error?
    ) {
        if (subCategory == SubCategory.UNDEFINED) return
        val reporter = reporter ?: return

        reporter.logEvent(
            sessionId,
            subCategory,
            LogLevel.FAILED,
            error?.code,
            when {
                // Order matters here. An explicit error text wins. Next, a cause message
                // containing "Unable to resolve host" becomes "OFFLINE", and then any other cause
                // message is used, trimmed. Otherwise the info is null. Example: with no error
                // text and the cause message "Unable to resolve host x", the info is OFFLINE.
                error?.error != null -> OtherAdditionalInfo(error.error!!.trim())
                error?.cause?.message?.contains("Unable to resolve host") == true -> OtherAdditionalInfo("OFFLINE")
                error?.cause?.message != null -> OtherAdditionalInfo(error.cause!!.message!!.trim())
                else -> null
            },
            null,
            false,
            null
        )
    }
    /**
     * Suspends on reporter.dispatcher until the matching ICE event is reported. Only Failed,
     * Connected, Disconnected, Closed and Checking are reported, and block, which reads the
     * connection's stats, is passed through unchanged.
     */
    suspend fun reportIceConnectionState(
        sessionId: Long,
        event: SubCategory,
        buildDescription: TextValue?,
        pcId: String?,
        peerId: String?,
        state: IceConnectionState,
        block: suspend () -> Map<String, RtcStats>?
    ) {
        // Every ICE state report is logged at INTERMEDIATE level.
        val type = LogLevel.INTERMEDIATE
        if (event == SubCategory.UNDEFINED) return
        val reporter = reporter ?: return

        when (state) {
            // withContext resumes the caller only after the report returns, unlike reportEvent,
            // which does not wait.
            IceConnectionState.Failed -> withContext(reporter.dispatcher) {
                reporter.reportEventIceFailed(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            IceConnectionState.Connected -> withContext(reporter.dispatcher) {
                reporter.reportEventIceConnected(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            IceConnectionState.Disconnected -> withContext(reporter.dispatcher) {
                reporter.reportEventIceDisconnected(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            IceConnectionState.Closed -> withContext(reporter.dispatcher) {
                reporter.reportEventIceClosed(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            IceConnectionState.Checking -> withContext(reporter.dispatcher) {
                reporter.reportEventIceChecking(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            else -> {}
        }

    }

    /**
     * Follows the same path as reportIceConnectionState. Failed, Connected, Disconnected and
     * Closed are reported at INTERMEDIATE level on the reporter's dispatcher, and any other state
     * returns without reporting or switching context.
     */
    suspend fun reportPeerConnectionState(
        sessionId: Long,
        event: SubCategory,
        buildDescription: TextValue?,
        pcId: String?,
        peerId: String?,
        connectionState: PeerConnectionState,
        block: suspend () -> Map<String, RtcStats>?
    ) {
        val type = LogLevel.INTERMEDIATE
        if (event == SubCategory.UNDEFINED) return
        val reporter = reporter ?: return

        when (connectionState) {
            PeerConnectionState.Failed -> withContext(reporter.dispatcher) {
                reporter.reportEventPeerFailed(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            PeerConnectionState.Connected -> withContext(reporter.dispatcher) {
                reporter.reportEventPeerConnected(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            PeerConnectionState.Disconnected -> withContext(reporter.dispatcher) {
                reporter.reportEventPeerDisconnected(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            PeerConnectionState.Closed -> withContext(reporter.dispatcher) {
                reporter.reportEventPeerClosed(
                    sessionId,
                    event,
                    type,
                    buildDescription,
                    pcId,
                    peerId,
                    block
                )
            }

            else -> {}
        }

    }


    /**
     * Passes the level and optional info values straight to logEvent with a null error code. The
     * defaults mean no info, not a network call and no timestamp.
     */
    fun reportMessage(
        sessionId: Long, subCategory: SubCategory, message: LogLevel,
        ai1: TextValue? = null, ai2: LabelValue? = null, isNetworkCall: Boolean = false,
        timeStamp: Long? = null) {
        if (subCategory == SubCategory.UNDEFINED) return
        val reporter = reporter ?: return

        reporter.logEvent(
            sessionId,
            subCategory, message,
            null,
            ai1,
            ai2,
            isNetworkCall,
            timeStamp
        )
    }

    fun reportEvent(sessionId: Long, subCategory: SubCategory, buildDescription: TextValue?) {
        if (subCategory == SubCategory.UNDEFINED) return
        val reporter = reporter ?: return

        // Fire and forget: the coroutine runs on the reporter's scope, so this method returns
        // before the event is reported.
        reporter.scope.launch(reporter.dispatcher) {
            reporter.reportEvent(sessionId, subCategory, buildDescription)
        }
    }

    /**
     * Returns null for UNDEFINED or when no reporter is set. Otherwise it returns whatever the
     * reporter holds for the subcategory, which may also be null.
     */
    fun getLatestTimestamp(subCategory: SubCategory): Long? {
        if (subCategory == SubCategory.UNDEFINED) return null
        val reporter = reporter ?: return null

        return reporter.getTimestampFor(subCategory)
    }

}
