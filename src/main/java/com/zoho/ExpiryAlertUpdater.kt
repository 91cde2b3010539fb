package com.zoho

import kotlinx.coroutines.launch

/**
 * Initializes/refreshes meeting expiry-ring schedule and restarts the countdown job.
 */
internal class ExpiryAlertUpdater(
    private val session: ConferenceController,
    private val details: ConferenceDetails
) {
    fun update() {
        val state = session.state

        // Both the limit and the timings must be present, or !! throws. With a limit of 3600000
        // and timings [5, 1], the alerts fall at 3300000 and 3540000.
        state.lastPollTime = details.meetingTimeLimit!!
        state.participantOrder.clear()
        details.expiryAlertBannerTiming!!.forEach { interval ->
            // Alert offsets are given in minutes before the time limit.
            state.participantOrder.add(state.lastPollTime - interval * 60000)
        }
        // Cancels the previous countdown so only one runs.
        state.ringJob?.cancel()
        state.ringJob = session.scope.launch(state.singleIoDispatcher) { ExpiryDurationPollerLambda(session)(this) }
    }
}
