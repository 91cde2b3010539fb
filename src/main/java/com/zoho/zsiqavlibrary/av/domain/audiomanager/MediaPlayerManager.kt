/*
 * Wraps MediaPlayer so that starting a looping speech stream, briefly pausing it, and stopping it
 * each run as coroutines on the IO dispatcher. Every public method launches into one shared scope
 * and returns before the player acts. Jobs may run at the same time, so a stop issued right after
 * playMedia can run before preparation ends.
 */
package com.zoho.zsiqavlibrary.av.domain.audiomanager

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.zoho.zsiqavlibrary.common.AVLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MediaPlayerManager: MediaPlayer() {

  companion object {
    private const val TAG = "MediaPlayerManager"
  }

  /**
   * Logs only the exception message at debug level, so failures in launched jobs never reach
   * callers.
   */
  private val exceptionHandler = object :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      AVLogger.logDebug(TAG, exception.message.toString())
    }
  }

  private val scope = CoroutineScope(Dispatchers.IO + exceptionHandler)

  private fun pausePlayback() {
    if (isPlaying) {
      pause()
    }
  }

  private fun resumePlayback() {
    if (isPlaying.not()) {
      start()
    }
  }

  fun pauseAndResume() {
    scope.launch {
      pausePlayback()
      // After a 500 ms gap, resumePlayback starts again only if the player is not already playing.
      delay(500)
      resumePlayback()
    }
  }

  fun playMedia(context: Context, uri: Uri) {
    scope.launch {
      // reset returns the player to idle so setDataSource is valid after earlier playback.
      reset()
      setDataSource(context, uri)
      val attributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        .build()
      setAudioAttributes(attributes)
      // Loop the media once it is ready to play
      val mediaPreparedListener = MediaPlayer.OnPreparedListener { player ->
        player.isLooping = true
        player.start()
      }
      setOnPreparedListener(mediaPreparedListener)
      prepareAsync()
    }
  }

  fun stopPlayback() {
    scope.launch {
      // Read before pausing, since pausePlayback clears isPlaying; stop runs only if playback was
      // active.
      val wasPlaying = isPlaying
      pausePlayback()
      if (wasPlaying) {
        stop()
      }
    }

  }

}
