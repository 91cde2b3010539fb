/*
 * Closes the media manager's video session, then replaces the state cache with a new empty map.
 */
package com.zoho

import java.util.HashMap

internal class ResetParticipantMapAction(private val conferenceState: ConferenceController) {
    operator fun invoke() {
        conferenceState.mediaManager.closeVideoSession()
        conferenceState.state.stateCache = HashMap()
    }
}
