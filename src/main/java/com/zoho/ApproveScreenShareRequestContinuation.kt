/*
 * When resumed, calls the owner's approveScreenShareRequest with a single null argument.
 */
package com.zoho

internal class ApproveScreenShareRequestContinuation(private val owner: RTCPMeetingsClientImpl) {
    suspend fun resume() = owner.approveScreenShareRequest(null)
}
