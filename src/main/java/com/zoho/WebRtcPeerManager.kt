package com.zoho

/**
 * The grid side of the session's media: the video downstream's grid streams, and the data channel
 * connection that asks the media server which user each of them carries.
 */
internal class WebRtcPeerManager(private val mediaManager: MeetingMediaCore) {

    /** The grid streams of the video downstream by stream id, each with its SSRC; null until the video offer came. */
    @Volatile
    var streamMap: Map<String, String>? = null

    /** The data channel connection, once it has made its data channel. */
    val mexDataChannelManager: WebRtcConnectionManager?
        get() = mediaManager.mediaSession?.takeIf { it.sendChannel != null }
}
