/*
 * Sets up and drives Android call audio through fields shared on the AudioManagerCore singleton.
 * initAudioManager fills those fields once: audio manager, Bluetooth adapter, video-disabled
 * provider, sensor manager, proximity sensor and wake lock. The focus and proximity methods then
 * read them, so initAudioManager should run first; otherwise the null-safe calls quietly skip
 * their work. requestAudioFocus and releaseAudioFocus work as a pair through the sensorRegistered
 * flag and the cached audioFocusRequest. Exceptions inside runCatching blocks are turned into
 * RTCPMeetingsClientResult values instead of being thrown.
 */
package com.zoho

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import com.zoho.rtcplatform.audiomanager.AudioManagerCore
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult

object AudioSessionController {
    fun initAudioManager(isVideoDisabled: () -> Boolean): RTCPMeetingsClientResult<Unit> {
        return runCatching {
            // The null check makes setup run once, so a later call keeps the first isVideoDisabled
            // provider and ignores the new lambda.
            if (AudioManagerCore.instance == null) {
                AudioManagerCore.instance = AudioManagerCore()
                AudioManagerCore.audioManager = AppEnvironmentManager.applicationContext
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                AudioManagerCore.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

                AudioManagerCore.videoDisabledProvider = isVideoDisabled

                // instance was assigned just above, so the receiver is registered against that
                // newly created object.
                AudioManagerCore.instance?.let { audio ->
                    AudioManagerCore.registerWiredHeadsetBluetoothReceiver(audio)
                }

                // Init proximity sensor and power manager
                AudioManagerCore.sensorManager =
                    AppEnvironmentManager.applicationContext
                        .getSystemService(Context.SENSOR_SERVICE) as SensorManager
                // getDefaultSensor returns null on devices without a proximity sensor, leaving
                // proximitySensor null for the register and unregister calls.
                AudioManagerCore.proximitySensor =
                    AudioManagerCore.sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

                val powerManager = AppEnvironmentManager.applicationContext
                    .getSystemService(Context.POWER_SERVICE) as PowerManager
                // The wake lock is only created here; unregisterProximitySensor releases it when
                // it is held.
                AudioManagerCore.wakeLock =
                    powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, ":RTCP_AUDIO_MANAGER")
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * sensorRegistered serves as the "focus held" flag, so a second call while it is set returns
     * true without asking the system again. Below API O nothing is requested and true is returned.
     */
    fun requestAudioFocus(muted: Boolean): RTCPMeetingsClientResult<Boolean> {
        return runCatching {
            var success = true
            if (!AudioManagerCore.sensorRegistered) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioManagerCore.audioManager = AppEnvironmentManager.applicationContext
                        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val playbackAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .apply {
                            // Muted sessions request focus as media playback, and unmuted ones as
                            // voice communication.
                            if (muted) setUsage(AudioAttributes.USAGE_MEDIA)
                            else setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        }
                        .build()
                    // The request is built once and reused until releaseAudioFocus clears it. A
                    // later call with a different muted value keeps the first attributes, even
                    // after a denied request.
                    if (AudioManagerCore.audioFocusRequest == null) {
                        AudioManagerCore.audioFocusRequest =
                            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(playbackAttributes)
                                .setOnAudioFocusChangeListener(AudioFocusListener())
                                .build()
                    }
                    // A null audioManager gives null, which falls to the else branch and reports
                    // false, as does any result other than GRANTED.
                    val focusRequest = AudioManagerCore.audioManager?.requestAudioFocus(AudioManagerCore.audioFocusRequest!!)

                    when (focusRequest) {
                        AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                            success = true
                            AudioManagerCore.sensorRegistered = true
                        }
                        else -> success = false
                    }
                }
            }
            success
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Abandons focus and clears both the cached request and the flag, so the next
     * requestAudioFocus builds a fresh request with the current muted value. Errors are captured,
     * and the caller gets no result.
     */
    fun releaseAudioFocus() {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioManagerCore.audioFocusRequest?.let {
                    AudioManagerCore.audioManager?.let { audioManager -> audioManager.abandonAudioFocusRequest(it) }
                }
                AudioManagerCore.audioFocusRequest = null
                AudioManagerCore.sensorRegistered = false
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Each call stores a new listener, replacing the previous reference, so
     * unregisterProximitySensor can only remove the most recent one.
     */
    fun registerProximitySensor() {
        val audioManager = AudioManagerCore.audioManager
        AudioManagerCore.sensorListener = ProximityWakeLockListener()
        AudioManagerCore.sensorManager?.registerListener(
            /* listener = */ AudioManagerCore.sensorListener,
            /* sensor = */ AudioManagerCore.proximitySensor,
            /* samplingPeriodUs = */ SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    /**
     * Removes the current listener and releases the screen-off wake lock only if it is held, since
     * releasing an unheld reference-counted lock throws.
     */
    fun unregisterProximitySensor() {
        AudioManagerCore.sensorManager?.unregisterListener(AudioManagerCore.sensorListener, AudioManagerCore.proximitySensor)
        if (AudioManagerCore.wakeLock != null && AudioManagerCore.wakeLock?.isHeld == true) {
            AudioManagerCore.wakeLock?.release()
        }
    }

    /**
     * Passes the raw state code through unchanged.
     */
    fun notifyAudioEvent(state: Int) {
        AudioManagerCore.noOpCallback(state)
    }
}
