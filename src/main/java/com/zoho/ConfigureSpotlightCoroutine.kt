/*
 * Asks the server to show or hide the other speakers in spotlight for the current conference. It
 * records an INITIATED analytics entry first, then makes the API call on the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConfigureSpotlightCoroutine(private val session: ConferenceController, private val visible: Boolean) {
    suspend operator fun invoke(): HttpResult<Unit> {
        RtcpAnalytics.reportMessage(session.getServerTimeMillis(), SubCategory.CONFIGURE_SPOTLIGHT, LogLevel.INITIATED)
        val api = session.api
        // Throws a NullPointerException if no conference id has been set yet.
        val sessionUUID = session.state.confId!!
        val localUnixTime = RtcpAnalytics.getLatestTimestamp(SubCategory.CONFIGURE_SPOTLIGHT)
        return withContext(Dispatchers.IO) {
            api.configureOtherSpeakersVisibilityInSpotlight(
                sessionUUID,
                visible,
                localUnixTime
            )
        }
    }
}
