package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Sends all pending log entries and clears them from the owner's event log queue on success. */
internal class SendLogsLambda(
    private val owner: SessionLogger,
) {
    public suspend operator fun invoke(): RTCPMeetingsClientResult<Unit> {
        val localLogs = owner.pendingLogs
        // With an empty queue nothing is sent and success is returned without calling
        // sendClientLogs.
        if (localLogs.isEmpty()) return RTCPMeetingsClientResult.success()
        val sentLogs = localLogs.toList()
        val bodyJson = buildJsonObject {
            put("client", "ANDROID")
            // All queued entries go out in one request, in queue order, under the eventslog key.
            put("eventslog", ResponseMapper.json.encodeToJsonElement(ListSerializer(RTCPLog.serializer()), sentLogs))
        }
        val result = owner.sendClientLogs(bodyJson)
        if (result.isSuccess()) {
            // Clear only after a successful send.
            localLogs.subList(0, sentLogs.size).clear()
        } else {
            // This cast assumes a failed result always carries an Error; entries stay queued so a
            // later call resends them.
            Log.e("RTCPLogger", "sendLogs failed", (result.error as RTCPMeetingsClientResult.Error).cause)
        }
        return result
    }
}
