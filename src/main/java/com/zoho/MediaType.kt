package com.zoho

/**
 * The connection a signalling call is about, sent to the server as connection_type.
 */
enum class MediaType(val value: String) {
    AUDIO("audio"),
    VIDEO("video"),
    SCREEN_SHARE("screenshare"),
    DATA_CHANNEL("datachannel")
}
