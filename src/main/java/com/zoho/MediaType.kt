package com.zoho

/**
 * The connection a signalling call is about, sent to the server as connection_type. Statistics are
 * filed under the first three, in this order: StatsReportMapper tells them apart by ordinal.
 */
enum class MediaType(val value: String) {
    AUDIO("audio"),
    /** The video of the stage (active speaker) view. */
    DEFAULT_VIDEO("video"),
    /** The video of the members on the current grid page. */
    GRID_VIDEO("video"),
    VIDEO("video"),
    SCREEN_SHARE("screenshare"),
    DATA_CHANNEL("datachannel")
}
