package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * Called by the host app's WMS connection: the session id it registered, and any message data
 * that came with it. The first call ends the wait of WmsConnectAction with success; message data
 * goes on to the opr dispatcher.
 */
internal class WmsSessionSuccessCallback(
    private val controller: ConferenceController,
    private val timeoutJob: Ref.ObjectRef<Job?>,
    private val deferred: CompletableDeferred<RTCPMeetingsClientResult<Unit>?>
) : (String, String) -> Unit {
    override fun invoke(sessionId: String, data: String) {
        controller.wmsConfiguration?.sessionId = sessionId
        timeoutJob.element?.cancel()
        deferred.complete(RTCPMeetingsClientResult.success(Unit))
        if (data.isNotBlank()) WmsMessageHandler(controller)(data)
    }
}

/** Called by the host app's WMS connection when registering failed: the wait ends with the reason. */
internal class WmsSessionFailureCallback(
    private val timeoutJob: Ref.ObjectRef<Job?>,
    private val deferred: CompletableDeferred<RTCPMeetingsClientResult<Unit>?>
) : (String) -> Unit {
    override fun invoke(reason: String) {
        timeoutJob.element?.cancel()
        deferred.complete(MeetingsClientFailures.failure(reason))
    }
}
