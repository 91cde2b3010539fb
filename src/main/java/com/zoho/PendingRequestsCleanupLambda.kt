package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlinx.coroutines.withContext

class PendingRequestsCleanupLambda(private val callManager: CallEventLogger) {
    suspend operator fun invoke(): RTCPMeetingsClientResult<Unit> {
        // Calls are matched by subCategory alone.
        val initiatedCalls = callManager.entries.filter { it.status == LogLevel2.INITIATED }.map { it.subCategory }
        val finalizedCalls = callManager.entries.filter {
            it.status == LogLevel2.COMPLETED || it.status == LogLevel2.FAILED ||
                    it.status == LogLevel2.TIMEOUT || it.status == LogLevel2.INCOMPLETE ||
                    it.status == LogLevel2.INTERMEDIATE
        }.map { it.subCategory }

        // Log initiated entries that never reached a final state as incomplete
        if (initiatedCalls.size > finalizedCalls.size) {
            // Example: initiated [A, B, C], finalized [A] gives B and C, each logged INCOMPLETE.
            val pendingCalls = initiatedCalls.filter { it !in finalizedCalls.toSet() }

            for (pendingCall in pendingCalls) {
                callManager.logEvent(
                    callManager.timeProvider().toLong(),
                    pendingCall,
                    LogLevel2.INCOMPLETE,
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
        if (sendResult.isSuccess) {
            callManager.pendingLogs.clear()
            callManager.entries.clear()
        }

        return sendResult
    }
}
