package com.zoho

suspend fun ConferenceController.joinOrReconnect(options: JoinRequest) {
    // Reconnects use RECONNECT_AUDIO_UPSTREAM rather than JOIN_MEETING; audio status is sent
    // either way.
    enableAudio(
        if (options.isReconnect) SubCategory.RECONNECT_AUDIO_UPSTREAM
        else SubCategory.JOIN_MEETING,
        sendAudioStatus = true
    )
}
