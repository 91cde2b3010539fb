package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlinx.coroutines.withContext

internal class PendingRequestsCleanupLambda(private val callManager: SessionLogger) {
    suspend operator fun invoke(): RTCPMeetingsClientResult<Unit> {
        // Calls are matched by subCategory alone.
        val initiatedCalls = callManager.queuedLogs.filter { it.message == LogLevel.INITIATED }.map { it.subCategory }
        val finalizedCalls = callManager.queuedLogs.filter {
            it.message == LogLevel.COMPLETED || it.message == LogLevel.FAILED ||
                    it.message == LogLevel.TIMEOUT || it.message == LogLevel.INCOMPLETE ||
                    it.message == LogLevel.INTERMEDIATE
        }.map { it.subCategory }

        // Log initiated entries that never reached a final state as incomplete
        if (initiatedCalls.any { it !in finalizedCalls }) {
            // Example: initiated [A, B, C], finalized [A] gives B and C, each logged INCOMPLETE.
            val pendingCalls = initiatedCalls.filter { it !in finalizedCalls.toSet() }

            for (pendingCall in pendingCalls) {
                callManager.logEvent(
                    callManager.getTimeMillis().toLong(),
                    pendingCall,
                    LogLevel.INCOMPLETE,
                    null,
                    null,
                    null,
                    false,
                    null
                )
            }
        }

        // The send runs on the logger's own dispatcher.
        val sendResult = withContext(callManager.dispatcher) {
            SendLogsLambda(callManager).invoke()
        }

        // On failure entries and pending logs are kept; only success clears both.
        if (sendResult.isSuccess()) {
            callManager.pendingLogs.clear()
            callManager.queuedLogs.clear()
        }

        return sendResult
    }
}
