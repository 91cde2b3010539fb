package com.zoho.rtcp_core.connection

import org.webrtc.AudioTrack
import org.webrtc.VideoTrack
import org.webrtc.MediaStream as NativeMediaStream

/**
 * A stream of tracks: the local one getUserMedia builds, or a remote one a track event carries.
 * The tracks are kept in the order they were added; a track with a native stream is added to it
 * too.
 */
class MediaStream internal constructor(
    val android: NativeMediaStream?,
    val id: String = android?.id ?: "",
) {
    private val _tracks = ArrayList<MediaStreamTrack>()

    val tracks: List<MediaStreamTrack> get() = _tracks.toList()

    val audioTracks: List<MediaStreamTrack> get() = _tracks.filter { it.kind == TrackKind.Audio }

    val videoTracks: List<MediaStreamTrack> get() = _tracks.filter { it.kind == TrackKind.Video }

    fun getTrackById(id: String): MediaStreamTrack? = _tracks.firstOrNull { it.id == id }

    fun addTrack(track: MediaStreamTrack) {
        if (_tracks.any { it.id == track.id }) return
        when (val native = track.android) {
            is AudioTrack -> android?.addTrack(native)
            is VideoTrack -> android?.addTrack(native)
        }
        _tracks.add(track)
    }

    fun removeTrack(track: MediaStreamTrack) {
        when (val native = track.android) {
            is AudioTrack -> android?.removeTrack(native)
            is VideoTrack -> android?.removeTrack(native)
        }
        _tracks.removeAll { it.id == track.id }
    }

    /** Stops every track and drops them. */
    fun release() {
        _tracks.forEach { it.stop() }
        _tracks.clear()
    }

    override fun toString(): String = "MediaStream(id=$id, tracks=$_tracks)"
}
