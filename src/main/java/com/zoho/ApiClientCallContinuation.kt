/*
 * When resumed, calls the owner's leaveOrEndMeeting with false and two null arguments.
 */
package com.zoho

internal class ApiClientCallContinuation(private val owner: ConferenceController) {
    suspend fun resume() = owner.leaveOrEndMeeting(false, null, null)
}
