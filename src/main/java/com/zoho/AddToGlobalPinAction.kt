package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult

/**
 * Adds [pinId] to the global-pin (spotlight) set for the current session.
 *
 * The request goes through the repository's API for the conference held in its state;
 * the response is mapped via [toClientResult] to an [RTCPMeetingsClientResult].
 *
 * @property repository Provides the API and the current session state.
 * @property pinId Identifier added to the global-pin set.
 */
internal class AddToGlobalPinAction(private val repository: ConferenceController, private val pinId: String) {
    /**
     * Sends the add-to-global-pin request and maps the response to an [RTCPMeetingsClientResult].
     */
    suspend fun execute(): RTCPMeetingsClientResult<Unit> {
        // With no confId in the state, !! throws NullPointerException before any request is
        // sent.
        return repository.api.addToGlobalPin(repository.state.confId!!, pinId).toClientResult()
    }
}
