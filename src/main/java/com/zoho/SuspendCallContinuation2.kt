/*
 * When resumed, calls the owner's createSession with three null arguments.
 */
package com.zoho

internal class SuspendCallContinuation2(private val owner: MeetingMediaCore) {
    suspend fun resume() = owner.createSession(null, null, null)
}
