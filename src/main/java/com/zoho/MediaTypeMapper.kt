package com.zoho

/**
 * Maps a [ConnectionMode] to its corresponding [MediaType], the connection type sent to the server.
 *
 * - [ConnectionMode.MEDIA_AUDIO] → [MediaType.AUDIO]
 * - [ConnectionMode.MEDIA_VIDEO] → [MediaType.VIDEO]
 * - [ConnectionMode.MEDIA_SCREEN_SHARE] → [MediaType.SCREEN_SHARE]
 */
internal fun ConnectionMode.toMediaType(): MediaType = when (this) {
    // This when has no else branch, so every ConnectionMode value needs a case here to compile.
    ConnectionMode.MEDIA_AUDIO -> MediaType.AUDIO
    ConnectionMode.MEDIA_VIDEO -> MediaType.VIDEO
    ConnectionMode.MEDIA_SCREEN_SHARE -> MediaType.SCREEN_SHARE
}
