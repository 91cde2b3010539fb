package com.zoho

/**
 * Which side of the media server a connection's statistics come from: the upstream connection
 * that produces media or a downstream one that consumes it.
 */
internal enum class ConnectionType(val value: String) {
    PRODUCER("producer"),
    CONSUMER("consumer")
}

/** The media an upstream connection sends. */
internal enum class ConnectionMode {
    MEDIA_AUDIO,
    MEDIA_VIDEO,
    MEDIA_SCREEN_SHARE;

    /** The media type its statistics are filed under. */
    fun mapToRtcpMediaType(): MediaType = if (this == MEDIA_AUDIO) MediaType.AUDIO else MediaType.DEFAULT_VIDEO
}

/** The media a downstream connection receives. */
internal enum class MediaConnectionMode {
    AUDIO,
    VIDEO,
    SCREEN_SHARE;

    /** The connection type sent to the server for this media. */
    fun toMediaType(): MediaType = when (this) {
        AUDIO -> MediaType.AUDIO
        VIDEO -> MediaType.VIDEO
        SCREEN_SHARE -> MediaType.SCREEN_SHARE
    }
}

/** Files a downstream connection's statistics under the media it receives. */
internal object StreamDirectionMapper {
    fun toMediaType(mode: MediaConnectionMode): MediaType =
        if (mode == MediaConnectionMode.AUDIO) MediaType.AUDIO else MediaType.DEFAULT_VIDEO
}

/** Where statistics go until the session sets a dispatcher: nowhere. */
internal object DefaultDispatcher {
    val instance: (Map<String, Any?>) -> Unit = {}
}
