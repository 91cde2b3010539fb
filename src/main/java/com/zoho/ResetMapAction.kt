package com.zoho

import java.util.HashMap

class ResetMapAction(private val session: ConferenceController) {
    operator fun invoke() {
        val mediaManager = this.session.mediaManager
        mediaManager.clear()
        val state = this.session.state
        // Replaced, not cleared: anyone holding the old map keeps its entries.
        state.stateCache = HashMap()
    }
}
