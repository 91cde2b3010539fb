/*
 * Groups optional audio, video and screen-share track constraints; the no-argument constructor
 * sets all three to null.
 */
package com.zoho.rtcp_core.connection

data class ConnectionSettings(
    val audio: AudioTrackConstraints?,
    val video: VideoTrackConstraints?,
    val screenShare: ScreenShareTrackConstraints?,
) {


constructor() : this(audio = null,video = null,screenShare = null)

    override fun toString(): String {
        return "MediaStreamConstraints(audio=$audio, video=$video, screenShare=$screenShare)"
    }
}
