package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.asClientResult

/**
 * Adds [pinId] to the global-pin (spotlight) set for the current session.
 *
 * The request goes through the repository's API for the session held in its state;
 * the response is mapped via [asClientResult] to a [ClientResult].
 *
 * @property repository Provides the API and the current session state.
 * @property pinId Identifier added to the global-pin set.
 */
internal class AddToGlobalPinAction(private val repository: ConferenceController, private val pinId: String) {
    /**
     * Sends the add-to-global-pin request and maps the response to a [ClientResult].
     */
    suspend fun execute(): ClientResult {
        // With no sessionId in the state, !! throws NullPointerException before any request is
        // sent.
        return repository.api.addToGlobalPin(repository.state.sessionId!!, pinId).asClientResult()
    }
}
