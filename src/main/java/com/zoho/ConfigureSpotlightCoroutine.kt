package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigureSpotlightCoroutine(private val session: ConferenceController, private val visible: Boolean) {
    suspend operator fun invoke(): RTCPResponse<Global> {
        TimingLogger.addTiming(session.getServerTimeMillis(), SubCategory.CONFIGURE_SPOTLIGHT, LogLevel2.INITIATED)
        val api = session.api
        // Throws if the session has no id yet, after the initiated timing is recorded.
        val sessionUUID = session.state.id!!
        // The request carries the latest timestamp recorded for this subcategory.
        val localUnixTime = TimingLogger.getLatestTimestamp(SubCategory.CONFIGURE_SPOTLIGHT)
        return withContext(Dispatchers.IO) {
            api.configureOtherSpeakersVisibilityInSpotlight(
                sessionUUID,
                visible,
                localUnixTime
            )
        }
    }
}
