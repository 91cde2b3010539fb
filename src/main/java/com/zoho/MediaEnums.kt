package com.zoho

/**
 * Which side of the media server a connection's statistics come from: the upstream connection
 * that produces media or a downstream one that consumes it.
 */
internal enum class ConnectionType(val value: String) {
    PRODUCER("producer"),
    CONSUMER("consumer")
}

/** The kind of media a connection's statistics are about. */
internal enum class MediaType2(val value: String) {
    AUDIO("audio"),
    DEFAULT_VIDEO("video"),
    GRID_VIDEO("gridvideo")
}

/** The media an upstream connection sends. */
internal enum class ConnectionMode {
    MEDIA_AUDIO,
    MEDIA_VIDEO,
    MEDIA_SCREEN_SHARE;

    /** The media type its statistics are filed under. */
    fun mapToRtcpMediaType(): MediaType2 = if (this == MEDIA_AUDIO) MediaType2.AUDIO else MediaType2.DEFAULT_VIDEO

    /** The connection type sent to the server for this media. */
    fun toMediaType(): MediaType = when (this) {
        MEDIA_AUDIO -> MediaType.AUDIO
        MEDIA_VIDEO -> MediaType.VIDEO
        MEDIA_SCREEN_SHARE -> MediaType.SCREEN_SHARE
    }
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
    fun toMediaType(mode: MediaConnectionMode): MediaType2 =
        if (mode == MediaConnectionMode.AUDIO) MediaType2.AUDIO else MediaType2.DEFAULT_VIDEO
}

/** Where statistics go until the session sets a dispatcher: nowhere. */
internal object DefaultDispatcher {
    val instance: (Map<String, Any?>) -> Unit = {}
}
