/*
 * Plays a looping call tone with vibration through one shared MediaPlayer and an optional media
 * session. Each play entry point first stops and releases the previous player, then builds a new
 * one, so callers never juggle more than one player. The first playRing picks the system default
 * ringtone when storage permission is granted and a bundled raw tone otherwise. The type-based
 * playRing chooses its source and stream by AudioInput value and, for CALLING, routes volume key
 * presses to a callback through the session. stopRing tears down vibration and the player and
 * deactivates the session.
 */
package com.zoho.zsiqavlibrary.av.domain.audiomanager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media.VolumeProviderCompat
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.av.domain.audiomanager.ktx.getRingtoneUri
import com.zoho.zsiqavlibrary.av.domain.audiomanager.ktx.getWaitingUri
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqcore.av.model.ZSIQConfigurations
import java.io.IOException

/**
 * Being a singleton, the player and session fields are shared by every caller.
 */
object ZohoCallsRingManager {

    /**
     * Only RINGING and CALLING have a branch in the type-based playRing; any other value just
     * stops the current sound and starts nothing.
     */
    object AudioInput {
        const val RINGING = 1
        const val CALLING = 2
        const val RECONNECT = 3
        const val ENDED = 4
    }

    private const val TAG = "ZohoCallsRingManager"
    /**
     * Created only by the CALLING branch and replaced on the next CALLING call; elsewhere it is
     * only deactivated.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Set to null after release or a failed prepare, so later calls go through null-safe access.
     */
    var mediaPlayer: MediaPlayer? = MediaPlayer()
        private set

    /**
     * Uses relative control, so the system reports only a key direction; onAdjustVolume ignores
     * that direction and fires isAdjusted for both up and down presses without changing any stream
     * volume.
     */
    private fun getVolumeProvider(
        context: Context,
        isAdjusted: (() -> Unit)?,
    ): VolumeProviderCompat {

        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The current and maximum ring volumes are read once, when the provider is built.
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)

        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)

        return object : VolumeProviderCompat(
            VolumeProviderCompat.VOLUME_CONTROL_RELATIVE,
            maxVolume,
            currentVolume
        ) {

            override fun onAdjustVolume(direction: Int) {
                isAdjusted?.invoke()
            }
        }
    }

    /**
     * Vibrates only in vibrate ringer mode; silent and normal modes do nothing.
     */
    @Suppress("DEPRECATION")
    private fun startVibration(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {

            }//Silent Mode ,DND
            AudioManager.RINGER_MODE_VIBRATE -> {
                // Values alternate off and on, starting with off; with repeat index 3, one full
                // pass runs and then indices 3 and 4 loop, giving 1 s on and 1 s off until cancel.
                val pattern = longArrayOf(
                    1000, 1000,
                    1000, 1000,
                    1000
                )
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    pattern,
                    3
                )
            }

            else -> {

            }
        }
    }

    /**
     * Errors are swallowed so that stopRing still goes on to stop the player.
     */
    @Suppress("DEPRECATION")
    private fun stopVibration(context: Context) {
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.cancel()
        } catch (ignore: Throwable) {

        }
    }


    /**
     * When isRecreated is true, the player is prepared but neither playback nor vibration starts.
     */
    fun playRing(context: Context, isRecreated: Boolean) {
        var uri: Uri? = null

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        )
            // uri is non-null only when permission is granted, so the else branch is the
            // no-permission path.
            uri = Settings.System.DEFAULT_RINGTONE_URI

        if (uri != null) {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
            mediaPlayer = MediaPlayer().apply { setAudioStreamType(AudioManager.STREAM_RING) }
            mediaPlayer?.isLooping = true
            try {
                mediaPlayer?.setDataSource(context, uri)
                mediaPlayer?.prepare()
            } catch (ignore: IOException) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
            if (!isRecreated) {
                mediaPlayer?.start()
                startVibration(context)
            }
        } else {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply { setAudioStreamType(AudioManager.STREAM_RING) }
            // The offset and length select the tone's bytes within the returned descriptor, and
            // the descriptor is closed once the data source holds it.
            val afd = context.resources?.openRawResourceFd(R.raw.zohocalls_ringtone_default)

            if (afd != null) {
                try {
                    mediaPlayer?.setDataSource(
                        afd.fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                    afd.close()
                    mediaPlayer?.prepare()
                } catch (ignore: IOException) {
                    mediaPlayer?.release()
                    mediaPlayer = null
                }
                mediaPlayer?.isLooping = true
                if (!isRecreated) {
                    startVibration(context)
                    mediaPlayer?.start()
                }
            }
        }
    }

    /**
     * Vibration is cancelled first, so it stops even if the player step throws.
     */
    fun stopRing(context: Context) {
        try {
            stopVibration(context)

            // Throws when there is no player; the failure is only logged below
            if (mediaPlayer?.isPlaying as Boolean) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            // The session is only deactivated here and kept for reuse.
            mediaSession?.isActive = false
            mediaPlayer = null
        } catch (t: Throwable) {
            AVLogger.logDebug("ZohoCallsRingManager", "stopSoundAndVibration: $t")
        }
    }

    /**
     * Teardown happens before the type switch, so an unhandled type simply silences the player.
     */
    fun playRing(
        context: Context,
        type: Int,
        sound: ZSIQConfigurations.Sound?,
        onVolumeAdjust: (() -> Unit)? = null
    ) {
        try {

            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaSession?.isActive = false
            mediaPlayer = null
            when (type) {
                AudioInput.RINGING -> {
                    val audioManager =  context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.apply {
                        reset()
                        setDataSource(context, sound.getWaitingUri(context.packageName))
                        // The stream type is set before prepare, which it must precede to take
                        // effect.
                        setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                        // The listener begins looping playback once preparation completes.
                        setOnPreparedListener { player ->
                            player.isLooping = true
                            player.start()
                            AVLogger.logDebug("TAG", "playRinging:  started")
                        }
                        prepare()
                    }
                }
                AudioInput.CALLING -> {
                    val audioManager =
                        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
                    // Releasing the old session first keeps at most one session alive.
                    mediaSession?.release()
                    mediaSession = MediaSessionCompat(context, "AVLibrary").apply {
                        setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
                    }
                    // While the session is active, volume keys reach the provider and thus
                    // onVolumeAdjust; it becomes active only in the prepared listener below.
                    mediaSession?.setPlaybackToRemote(getVolumeProvider(context, onVolumeAdjust))

                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.apply {
                        reset()
                        // Falls back to the configured ringtone when the system default can't be used
                        try {
                            setDataSource(context,Settings.System.DEFAULT_RINGTONE_URI);
                        }catch (t:Throwable){
                            setDataSource(
                                context, sound.getRingtoneUri(context.packageName)
                            )    }

                        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
                        // The player's own gain mirrors the ring volume: a ring volume of 5 out of
                        // 7 gives 5/7, about 0.71, on both channels, and 0 gives a silent player.
                        setVolume(streamVolume.toFloat() / maxVolume, streamVolume.toFloat() / maxVolume)
                        setAudioStreamType(AudioManager.STREAM_RING)
                        setOnPreparedListener { player ->
                            player.isLooping = true
                            player.start()
                            mediaSession?.isActive = true
                            mediaSession?.setPlaybackState(
                                PlaybackStateCompat.Builder()
                                    .setState(
                                        PlaybackStateCompat.STATE_PLAYING
                                        , 0, 1.0f
                                    )
                                    .build()
                            )
                        }
                        // Vibration starts before prepare, so it keeps running even if prepare
                        // throws; stopRing cancels it.
                        startVibration(context)

                        prepare()
                    }
                }

            }
        } catch (ignore: Exception) {
            // Any failure in this method is only logged, which can leave an unprepared player
            // assigned to mediaPlayer.
            ignore.printStackTrace()
            AVLogger.logDebug("TAG", "playRing: $ignore")
        }
    }
}
