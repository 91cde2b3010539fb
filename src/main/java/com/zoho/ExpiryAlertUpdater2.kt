/*
 * Rebuilds the expiry alert times from the meeting time limit and banner offsets, then replaces
 * the polling job.
 */
package com.zoho

import kotlinx.coroutines.launch

internal class ExpiryAlertUpdater2(private val owner: ConferenceController, private val alertConfig: ConferenceInfo) {
    fun update() {
        val state = owner.state
        val timeLimitMillis = alertConfig.meetingTimeLimit!!
        val alertIntervalsMinutes: List<Number> = alertConfig.expiryAlertBannerTiming!!
        state.lastPollTime = timeLimitMillis
        state.participantOrder.clear()
        // Each offset in minutes becomes a time before the limit; for example, a limit of 3600000
        // with offset 5 gives 3300000.
        alertIntervalsMinutes.forEach { minute ->
            state.participantOrder.add(state.lastPollTime - minute.toLong() * 60000)
        }

        state.ringJob?.cancel()
        state.ringJob = owner.scope.launch(state.singleIoDispatcher) {
            ExpiryDurationPollerLambda(owner)(this)
        }
    }
}
