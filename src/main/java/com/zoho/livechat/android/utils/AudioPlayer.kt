/*
 * Keeps a single MediaPlayer and the path it plays. play releases any earlier player first, so
 * starting a new voice message stops the old one. The path is recorded only once playback has
 * started, and completion or any failure releases the player and clears both fields.
 */
package com.zoho.livechat.android.utils

import android.media.MediaPlayer

/**
 * Plays one voice message at a time.
 */
object AudioPlayer {

    private var mediaPlayer: MediaPlayer? = null
    private var playingPath: String? = null

    @JvmStatic
    fun getPlayingPath(): String? = playingPath

    @JvmStatic
    fun play(path: String, onCompletion: () -> Unit = {}) {
        closeMediaPlayer()
        try {
            mediaPlayer = MediaPlayer().apply {
                // The player is stored before setup so that if setDataSource or prepare throws,
                // closeMediaPlayer in the catch still releases it.
                mediaPlayer = this
                setDataSource(path)
                setOnCompletionListener {
                    closeMediaPlayer()
                    onCompletion()
                }
                prepare()
                start()
            }
            playingPath = path
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            closeMediaPlayer()
        }
    }

    @JvmStatic
    fun pause() {
        try {
            if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    @JvmStatic
    fun closeMediaPlayer() {
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
        mediaPlayer = null
        playingPath = null
    }
}
