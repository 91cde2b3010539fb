/*
 * Releases all media held by the session's media manager, then replaces the state cache with a new
 * empty HashMap.
 */
package com.zoho

import java.util.HashMap

internal class ResetMapAction(private val session: ConferenceController) {
    operator fun invoke() {
        val mediaManager = this.session.mediaManager
        mediaManager.releaseAll()
        val state = this.session.state
        state.stateCache = HashMap()
    }
}
