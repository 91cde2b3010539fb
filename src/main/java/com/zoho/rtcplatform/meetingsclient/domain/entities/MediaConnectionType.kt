package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Identifies a media connection.
 *
 * __Mapping:__
 * - [AUDIO_UP_STREAM] -> Local audio upstream
 * - [VIDEO_UP_STREAM] -> Local camera/video upstream
 * - [SCREEN_SHARE_UP_STREAM] -> Local screen-share upstream
 * - [AUDIO_DOWN_STREAM] -> Remote audio downstream
 * - [VIDEO_DOWN_STREAM] -> Remote camera/video downstream
 * - [SCREEN_SHARE_DOWN_STREAM] -> Remote screen-share downstream
 * - [DATA_CHANNEL] -> Meeting data-channel connection
 */
enum class MediaConnectionType {

    /** Local audio upstream media connection. */
    AUDIO_UP_STREAM,

    /** Local camera/video upstream media connection. */
    VIDEO_UP_STREAM,

    /** Local screen-share upstream media connection. */
    SCREEN_SHARE_UP_STREAM,

    /** Remote audio downstream media connection. */
    AUDIO_DOWN_STREAM,

    /** Remote camera/video downstream media connection. */
    VIDEO_DOWN_STREAM,

    /** Remote screen-share downstream media connection. */
    SCREEN_SHARE_DOWN_STREAM,

    /** Meeting data-channel connection. */
    DATA_CHANNEL
}
