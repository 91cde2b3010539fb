/*
 * Completes the wrapped deferred with a successful Unit result, and once the deferred is
 * completed, later calls change nothing.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlinx.coroutines.CompletableDeferred

internal class CompleteDeferredSuccess(private val deferred: CompletableDeferred<RTCPMeetingsClientResult<Unit>>) {

    operator fun invoke() {
        deferred.complete(RTCPMeetingsClientResult.success(Unit))
    }
}
