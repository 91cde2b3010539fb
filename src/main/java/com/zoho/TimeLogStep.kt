package com.zoho

/**
 * One measured step of a flow: a REST call, the WMS connection or a media connection.
 */
enum class TimeLogStep {
    VALIDATE_API,
    START_API,
    JOIN_API,
    WMS_CONNECTION,
    WMS_CALLBACK,
    AUDIO_UPSTREAM,
    AUDIO_DOWNSTREAM,
    VIDEO_UPSTREAM,
    VIDEO_DOWNSTREAM,
    SCREEN_SHARE_DOWNSTREAM,
    DATA_CHANNEL
}
