/*
 * Forwards a new speaker request to the controller as a status event when invoked.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class SpeakRequestCoroutine(
    private val controller: ConferenceController,
    private val speakRequest: HandleNewSpeakerRequestResponse
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.dispatchStatusEvent(speakRequest)
    }

}
