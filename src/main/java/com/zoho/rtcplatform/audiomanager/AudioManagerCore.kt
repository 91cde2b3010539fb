/*
 * Routes call audio among Bluetooth SCO, speakerphone, earpiece and none through the platform
 * AudioManager, and publishes the chosen route through audioSourceState. switchAudioSource changes
 * the hardware routing, records the route it replaced and reports analytics. updateBluetooth keeps
 * the connection flags and device name current, reports changes through onAudioChange, and
 * schedules a delayed check that the headset really carries audio. Platform handles, receivers,
 * sensor fields and callbacks live in the companion object and are shared by all instances, so
 * routing has no effect until audioManager is assigned. resetAudio undoes the setup and clears
 * audioManager and instance.
 */
package com.zoho.rtcplatform.audiomanager

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

import app.koin.util.NotificationHelper

import com.zoho.AudioInputAutoInfo
import com.zoho.AudioSessionController
import com.zoho.BluetoothAudioReceiver
import com.zoho.BluetoothServiceListener
import com.zoho.LogLevel
import com.zoho.OtherAdditionalInfo
import com.zoho.RtcpAnalytics
import com.zoho.SubCategory
import com.zoho.UserInputSource
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult

import io.ktor.util.date.getTimeMillis

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each instance holds the per-session route state; the companion keeps the platform objects and
 * callbacks shared with the receivers and listeners.
 */
@SuppressLint("MissingPermission")
internal class AudioManagerCore {
    /**
     * The route in force before the last real switch; switchAudioSource sets it only when the
     * route changes, and AudioStateListener falls back to it when Bluetooth drops.
     */
    internal var previousAudioSource: AudioSource = AudioSource.NONE(
        "Bluetooth Device", false, false
    )
    /**
     * Also the fallback name whenever a connecting or disconnecting device reports a null name.
     */
    var bluetoothDeviceName = "Bluetooth Device"
    internal var isBluetoothConnected = false
    internal var isWiredHeadsetConnected = false

    /**
     * When true, onAudioChange listeners may re-route automatically; updateBluetooth clears it
     * after reporting a connect and sets it again on disconnect, as does
     * unRegisterWiredBluetoothReceiver.
     */
    internal var isAutoRouting = true
    /**
     * Seeded from the field values at construction, which are still their defaults, so the first
     * state is NONE with the default name and both flags false.
     */
    private val audioSourceFlow = MutableStateFlow<AudioSource>(
        AudioSource.NONE(
            bluetoothDeviceName,
            isBluetoothConnected,
            isWiredHeadsetConnected
        )
    )
    val audioSourceState: StateFlow<AudioSource> = audioSourceFlow.asStateFlow()
    /**
     * Holds the pending five-second Bluetooth audio check; a new connect and resetAudio cancel it
     * so a stale check cannot raise onAudioError.
     */
    internal var timeoutJob: Job? = null
    /**
     * SupervisorJob keeps a failed child, such as one timeout check, from cancelling the scope for
     * later launches.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Tears down in a fixed order: cancel the pending check first, then drop the receivers and the
     * sensor, return the mode to normal, stop SCO and speaker, and finally clear the shared
     * audioManager and instance. Inside runCatching an exception in any step skips the rest, and
     * the converted result is not returned to the caller.
     */
    fun resetAudio() {
        timeoutJob?.cancel()
        runCatching {
            unRegisterWiredBluetoothReceiver()
            AudioSessionController.unregisterProximitySensor()
            audioManager?.mode = AudioManager.MODE_NORMAL
            audioManager?.stopBluetoothSco()
            audioManager?.isBluetoothScoOn = false
            audioManager?.isSpeakerphoneOn = false
            audioManager = null
            instance = null
        }.toRTCPMeetingsClientResult()
    }

    private fun unRegisterWiredBluetoothReceiver() {
        RTCPMeetingsClient.logger?.logD(
            "RTCPAudioManagerCore",
            "unRegisterWiredBluetoothReceiver"
        )
        // Reset even when no receiver is registered, so the next Bluetooth connect is again
        // reported with auto routing on.
        isAutoRouting = true
        headsetReceiver?.let {
            AppEnvironmentManager.applicationContext.unregisterReceiver(it)
            headsetReceiver = null

            // The headset proxy is closed only inside this block, so it stays open if
            // headsetReceiver was already null.
            bluetoothHeadset?.let { headset ->
                bluetoothAdapter?.closeProfileProxy(
                    BluetoothProfile.HEADSET,
                    headset
                )
                bluetoothHeadset = null
            }
        }
    }

    fun switchAudioSource(audioSource: AudioSource, hasUserSelected: Boolean) {
        RTCPMeetingsClient.logger?.logD(
            "RTCPAudioManagerCore",
            "switchAudioSource: " +
                    "selectedAudioSource=${audioSource}, currentAudioSource=${audioSourceState.value}," +
                    " previousAudioSource=${previousAudioSource}, isBluetoothConnected=${isBluetoothConnected}," +
                    " bluetoothName=${bluetoothDeviceName}"
        )
        // Permission failures throw inside runCatching, so the switch stops before any mode or
        // routing change.
        runCatching {
            if (ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                throw RTCPMeetingsClientException("Missing permission MODIFY_AUDIO_SETTINGS in manifest!")
            }
            if (ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.WAKE_LOCK
                ) == PackageManager.PERMISSION_DENIED
            ) {
                throw RTCPMeetingsClientException("Missing permission WAKE_LOCK in manifest!")
            }

            // Placeholder; every branch below replaces it with a fresh object of the requested
            // kind carrying the current name and flags.
            var currentAudioSource: AudioSource = AudioSource.NONE(
                bluetoothDeviceName,
                isBluetoothConnected,
                isWiredHeadsetConnected
            )

            // Hardware is touched only when the requested route differs from the published one by
            // isEqualTo; otherwise the same kind of route is rebuilt with the current name and
            // flags and published again.
            if (!audioSourceState.value.isEqualTo(audioSource)) {
                // Communication mode is set before the SCO and speakerphone changes in every
                // changing branch.
                audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                when (audioSource) {
                    is AudioSource.BLUETOOTH -> {
                        // Speakerphone is turned off before SCO starts, so the two outputs are
                        // never requested together.
                        setSpeakerPhoneOn(false)
                        setBluetoothSco(true)
                        AudioSessionController.unregisterProximitySensor()
                        currentAudioSource = AudioSource.BLUETOOTH(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }

                    is AudioSource.SPEAKER -> {
                        setBluetoothSco(false)
                        setSpeakerPhoneOn(true)
                        AudioSessionController.unregisterProximitySensor()
                        currentAudioSource = AudioSource.SPEAKER(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }

                    is AudioSource.EARPIECE -> {
                        setBluetoothSco(false)
                        setSpeakerPhoneOn(false)
                        // The proximity sensor runs only for the earpiece without a wired headset;
                        // every other branch unregisters it.
                        if (!isWiredHeadsetConnected) {
                            AudioSessionController.registerProximitySensor()
                        }
                        currentAudioSource = AudioSource.EARPIECE(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }

                    is AudioSource.NONE -> {
                        setBluetoothSco(false)
                        setSpeakerPhoneOn(false)
                        AudioSessionController.unregisterProximitySensor()
                        currentAudioSource = AudioSource.NONE(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }
                }
                // Captured before the emit below, because after it audioSourceState.value already
                // holds the new route.
                previousAudioSource = audioSourceState.value
            } else {
                currentAudioSource = when (audioSource) {
                    is AudioSource.BLUETOOTH -> {
                        AudioSource.BLUETOOTH(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }

                    is AudioSource.EARPIECE -> {
                        AudioSource.EARPIECE(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }

                    is AudioSource.SPEAKER -> {
                        AudioSource.SPEAKER(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }

                    is AudioSource.NONE -> {
                        AudioSource.NONE(
                            bluetoothDeviceName,
                            isBluetoothConnected,
                            isWiredHeadsetConnected
                        )
                    }
                }
            }
            // tryEmit on a MutableStateFlow always succeeds and sets the value; a value equal to
            // the current one is not redelivered to collectors.
            audioSourceFlow.tryEmit(currentAudioSource)

            // Reported when the user picked the route, or when the requested and now-published
            // routes log differently; the report carries the published route's log string, tagged
            // as user or auto input.
            if (hasUserSelected || (audioSource.toLogString() != audioSourceState.value.toLogString())) {
                RtcpAnalytics.reportMessage(
                    getTimeMillis(),
                    SubCategory.DEVICE_CHANGE,
                    LogLevel.INTERMEDIATE,
                    OtherAdditionalInfo(audioSourceState.value.toLogString()),
                    if (hasUserSelected) UserInputSource("AUDIO_INPUT_USER") else AudioInputAutoInfo(
                        "AUDIO_INPUT_AUTO"
                    )
                )
            }
        }.toRTCPMeetingsClientResult()
    }

    companion object {
        /**
         * While null, every audioManager?. call in this class is skipped, so routing does nothing.
         */
        internal var audioManager: AudioManager? = null
        internal var instance: AudioManagerCore? = null
        internal var bluetoothAdapter: BluetoothAdapter? = null
        internal var bluetoothHeadset: BluetoothHeadset? = null
        internal var headsetReceiver: BluetoothAudioReceiver? = null
        internal var audioSessionController = AudioSessionController
        internal var audioFocusRequest: AudioFocusRequest? = null
        internal var sensorRegistered: Boolean = false
        internal var sensorManager: SensorManager? = null
        internal var proximitySensor: Sensor? = null
        internal var sensorListener: SensorEventListener? = null
        /**
         * Defaults are no-ops, so the callbacks can fire before they are assigned.
         */
        internal var videoDisabledProvider: () -> Boolean = { false }
        /**
         * Called with true on the main dispatcher when the five-second check finds the Bluetooth
         * route without connected headset audio.
         */
        internal var onAudioError: (Boolean) -> Unit = { }
        /**
         * Receives (isBluetoothConnected, isAutoRouting) from updateBluetooth; on a connect the
         * second value is the flag as it was before being cleared.
         */
        internal var onAudioChange: (Boolean, Boolean) -> Unit = { _, _ -> }
        internal var wakeLock: PowerManager.WakeLock? = null
        internal val noOpCallback = { _: Int -> }

        /**
         * With exactly one connected device it returns that device even if its audio is not
         * connected; with several, the first whose audio is connected; with none, or no proxy,
         * null. Example: two devices where only the second has audio connected gives the second.
         * Above API 30 (R) it returns null unless BLUETOOTH_CONNECT is granted.
         */
        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        internal fun getConnectedBluetoothDevice(): BluetoothDevice? {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(
                        AppEnvironmentManager.applicationContext,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    bluetoothHeadset?.connectedDevices?.let { devices ->
                        if (devices.size == 1) devices.first()
                        else devices.firstOrNull { bluetoothHeadset?.isAudioConnected(it) == true }
                    }
                } else
                    null

            } else {
                bluetoothHeadset?.connectedDevices?.let { devices ->
                    if (devices.size == 1) devices.first()
                    else devices.firstOrNull { bluetoothHeadset?.isAudioConnected(it) == true }
                }
            }
        }

        internal fun registerWiredHeadsetBluetoothReceiver(
            audioManagerCore: AudioManagerCore
        ) {
            RTCPMeetingsClient.logger?.logD(
                "RTCPAudioManagerCore",
                "registerWiredHeadsetBluetoothReceiver"
            )
            // Stored before registration so unRegisterWiredBluetoothReceiver can find and
            // unregister it.
            val receiver = BluetoothAudioReceiver(audioManagerCore)
            headsetReceiver = receiver

            val filter = IntentFilter().apply {
                addAction(AudioManager.ACTION_HEADSET_PLUG)
                // getProfileProxy returns whether the proxy request was accepted, and the proxy
                // itself arrives later through the listener. The Bluetooth headset actions are
                // added only on acceptance; with a null adapter the comparison is false and only
                // the wired plug action is filtered.
                if ((bluetoothAdapter?.getProfileProxy(
                        AppEnvironmentManager.applicationContext,
                        BluetoothServiceListener(audioManagerCore),
                        BluetoothProfile.HEADSET
                    ) == true)
                ) {
                    addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                    addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                }
            }
            // API 33 and above registers through NotificationHelper.registerReceiver; older levels
            // call Context.registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationHelper.registerReceiver(
                    AppEnvironmentManager.applicationContext,
                    receiver,
                    filter
                )
            } else {
                AppEnvironmentManager.applicationContext.registerReceiver(receiver, filter)
            }
        }

        /**
         * If both flags are true the connect branch runs; if both are false only the log line
         * runs.
         */
        internal fun updateBluetooth(
            instance: AudioManagerCore, isConnected: Boolean,
            isDisconnected: Boolean, bluetoothDevice: BluetoothDevice
        ) {
            RTCPMeetingsClient.logger?.logD(
                "RTCPAudioManagerCore",
                "updateBluetooth: isConnected=$isConnected" +
                        ", isDisconnected=$isDisconnected" +
                        ", bluetoothDevice=${bluetoothDevice}" +
                        ", bluetoothName=${bluetoothDevice.name}"
            )
            if (isConnected) {
                instance.isBluetoothConnected = true
                instance.bluetoothDeviceName =
                    bluetoothDevice.name ?: "Bluetooth Device"

                // Called with the flag's value before it is cleared, so the first connect after
                // auto routing was enabled reports true, and later connects report false until a
                // disconnect sets it back.
                onAudioChange(
                    true, instance.isAutoRouting
                )
                if (instance.isAutoRouting) {
                    instance.isAutoRouting = false
                }
                // Only the most recent connect's check survives.
                instance.timeoutJob?.cancel()
                // Re-check after five seconds whether the headset actually carries the call audio
                instance.timeoutJob = instance.coroutineScope.launch(Dispatchers.IO) {
                    delay(5000)

                    val activeHeadset = getConnectedBluetoothDevice()
                    var shouldRevertAudio = false

                    // The check goes on only when BLUETOOTH_CONNECT is granted (or the API level
                    // is 30 or lower) and the published route is still Bluetooth by isEqualTo;
                    // otherwise only the log line runs.
                    if ((if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            if (ContextCompat.checkSelfPermission(
                                    AppEnvironmentManager.applicationContext,
                                    Manifest.permission.BLUETOOTH_CONNECT
                                ) == PackageManager.PERMISSION_GRANTED
                            ) true else false
                        } else true) && (instance.audioSourceState.value.isEqualTo(AudioSource.BLUETOOTH()))
                    ) {
                        // A missing active device, or one without connected audio, marks the route
                        // for reverting.
                        if ((activeHeadset == null) || (bluetoothHeadset?.isAudioConnected(
                                activeHeadset
                            ) != true)
                        ) {
                            shouldRevertAudio = true
                        }

                        if (shouldRevertAudio) {
                            // onAudioError runs on the main dispatcher, not on the IO thread that
                            // performs the check.
                            withContext(Dispatchers.Main) {
                                onAudioError(true)
                            }
                        }
                    }
                    RTCPMeetingsClient.logger?.logD(
                        "RTCPAudioManagerCore",
                        "checkBluetoothAudioStateInFiveSecs: activeHeadset=${activeHeadset}" +
                                ", bluetoothHeadset=${bluetoothHeadset}"
                    )
                }
            } else if (isDisconnected) {
                // A disconnect always re-enables auto routing and reports (false, true); the name
                // is taken from the departing device.
                instance.isBluetoothConnected = false
                instance.isAutoRouting = true
                instance.bluetoothDeviceName = bluetoothDevice.name ?: "Bluetooth Device"
                onAudioChange(false, true)
            }
        }

        /**
         * Logs the previous speakerphone state before applying the new one; skipped when
         * audioManager is null.
         */
        private fun setSpeakerPhoneOn(on: Boolean) {
            RTCPMeetingsClient.logger?.logD(
                "RTCPAudioManagerCore",
                "setSpeakerPhoneOn: isSpeakerphoneOn=${audioManager?.isSpeakerphoneOn}" +
                        ", on=$on"
            )
            audioManager?.isSpeakerphoneOn = on
        }

        /**
         * Starts or stops SCO and then sets isBluetoothScoOn to match; both steps are skipped when
         * audioManager is null.
         */
        private fun setBluetoothSco(on: Boolean) {
            RTCPMeetingsClient.logger?.logD(
                "RTCPAudioManagerCore",
                "setBluetoothSco: isBluetoothScoOn=${audioManager?.isBluetoothScoOn}" +
                        ", on=$on"
            )
            if (on) {
                audioManager?.startBluetoothSco()
                audioManager?.isBluetoothScoOn = true
            } else {
                audioManager?.stopBluetoothSco()
                audioManager?.isBluetoothScoOn = false
            }
        }

    }
}
