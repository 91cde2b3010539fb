package com.zoho

/** The log label of an upstream connection of this media. */
internal fun ConnectionMode.upstreamMetric(): TextValue = when (this) {
    ConnectionMode.MEDIA_AUDIO -> AudioUpstreamMetric("AUDIO_UPSTREAM")
    ConnectionMode.MEDIA_VIDEO -> VideoUpstreamType("VIDEO_UPSTREAM")
    ConnectionMode.MEDIA_SCREEN_SHARE -> ScreenShareUpstream("SS_UPSTREAM")
}

/** The log label of a downstream connection of this media. */
internal fun MediaConnectionMode.downstreamMetric(): TextValue = when (this) {
    MediaConnectionMode.AUDIO -> AudioDownstreamType("AUDIO_DOWNSTREAM")
    MediaConnectionMode.VIDEO -> VideoDownstreamSource("VIDEO_DOWNSTREAM")
    MediaConnectionMode.SCREEN_SHARE -> LogTag("SS_DOWNSTREAM")
}
