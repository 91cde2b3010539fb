package com.zoho

internal suspend fun ConferenceController.joinOrReconnect(options: ConferenceInfo) {
    // Reconnects use RECONNECT_AUDIO_UPSTREAM rather than JOIN_MEETING; the microphone is turned
    // on either way.
    enableAudio(
        if (options.isReconnect) SubCategory.RECONNECT_AUDIO_UPSTREAM
        else SubCategory.JOIN_MEETING,
        unMuteUpstream = true
    )
}
