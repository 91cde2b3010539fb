package com.zoho

/**
 * The connection a signalling call is about, sent to the server as connection_type.
 */
enum class MediaType(val value: String) {
    AUDIO("audio"),
    VIDEO("video"),
    /** The video of the members on the current grid page. */
    GRID_VIDEO("video"),
    /** The video of the stage (active speaker) view. */
    DEFAULT_VIDEO("video"),
    SCREEN_SHARE("screenshare"),
    DATA_CHANNEL("datachannel")
}
