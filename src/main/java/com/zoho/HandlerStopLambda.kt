/*
 * Suspending callable that stops the stream session on the controller's media manager.
 */
package com.zoho

internal class HandlerStopLambda(
    private val session: ConferenceController
) {
    suspend operator fun invoke() {
        session.mediaManager.stopStreamSession()
    }
}
