package com.zoho.rtcp_core.connection

/**
 * The kind of a media track, read from the native track's kind string.
 */
enum class TrackKind { Audio, Video }
