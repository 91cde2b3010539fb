package com.zoho

/**
 * Maps a [ConnectionMode] to its corresponding [MediaType3].
 *
 * - [ConnectionMode.Subscribe] → [MediaType3.AUDIO]
 * - [ConnectionMode.Publish] → [MediaType3.VIDEO]
 * - [ConnectionMode.SubscribeScreenShare] → [MediaType3.SCREEN]
 */
internal fun ConnectionMode.toMediaType(): MediaType3 = when (this) {
    // This when has no else branch, so every ConnectionMode value needs a case here to compile.
    ConnectionMode.Subscribe -> MediaType3.AUDIO
    ConnectionMode.Publish -> MediaType3.VIDEO
    ConnectionMode.SubscribeScreenShare -> MediaType3.SCREEN
}
