/*
 * Suspends to call the owner's enableVideo with no device id and with resetUserExpectation set to
 * false.
 */
package com.zoho

public class ClientSuspendContinuation(
    private val owner: ConferenceController,
) {
    public suspend fun run() {
        owner.enableVideo(selectedDeviceId = null, resetUserExpectation = false)
    }
}
