/*
 * Receives system broadcasts for Bluetooth headset audio state, headset profile connection state
 * and wired headset plugs, and turns them into updates on AudioManagerCore and audioManager. Both
 * Bluetooth branches run the same steps: read the device and its two states, drop transitional
 * states, and work out whether the device is connected and whether it just disconnected. If
 * another headset is still connected, that one is swapped in before
 * AudioManagerCore.updateBluetooth is called. The wired branch sets
 * audioManager.isWiredHeadsetConnected, calls onAudioError with the plug state and moves proximity
 * sensor registration.
 */
package com.zoho

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zoho.rtcplatform.audiomanager.AudioManagerCore
import com.zoho.rtcplatform.audiomanager.AudioSource

internal class BluetoothAudioReceiver(val audioManager: AudioManagerCore) : BroadcastReceiver() {

    /**
     * Handles broadcast intents related to audio and Bluetooth headset changes.
     *
     * Reacts to wired headset plug/unplug events and Bluetooth connection/audio state changes
     * and updates `AudioManagerCore` accordingly.
     *
     * @param context The context in which the receiver is running.
     * @param intent The broadcast intent received from the system.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both checks run first, so no broadcast of any action is handled while
        // AudioManagerCore.headsetReceiver is null.
        if (AudioManagerCore.headsetReceiver == null || intent == null) return

        val action = intent.action

        when (action) {
            BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {

                // Declared var because another connected headset can replace it below. A broadcast
                // without the device extra ends handling here.
                var device: BluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        ?: return

                // A missing state extra counts as audio disconnected, for both the current and the
                // previous state.
                val currentState = intent.getIntExtra(
                    BluetoothHeadset.EXTRA_STATE,
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                )
                val previousState = intent.getIntExtra(
                    BluetoothHeadset.EXTRA_PREVIOUS_STATE,
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                )

                // The connecting state is transitional and is not reported.
                if (currentState == BluetoothHeadset.STATE_AUDIO_CONNECTING)
                    return

                var connected = true

                // Only a CONNECTING to CONNECTED audio transition counts as connected outright.
                // Every other transition asks the headset proxy for the device's profile state,
                // and a null proxy gives false.
                if (previousState != BluetoothHeadset.STATE_AUDIO_CONNECTING || currentState != BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    connected = AudioManagerCore.bluetoothHeadset?.getConnectionState(device) == BluetoothHeadset.STATE_CONNECTED
                }

                // On API levels above R, the event is dropped without calling updateBluetooth
                // unless BLUETOOTH_CONNECT is granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    val permissionState =
                        ContextCompat.checkSelfPermission(
                            context!!,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    if (permissionState != PackageManager.PERMISSION_GRANTED)
                        return
                }

                // Example: if audio goes CONNECTED to DISCONNECTED while the profile stays
                // connected, connected and disconnected are both true. If the profile dropped as
                // well, connected is false and the replacement check below runs.
                var disconnected =
                    previousState == BluetoothHeadset.STATE_AUDIO_CONNECTED && currentState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED

                // The device list is fetched only when a device that is no longer connected has
                // just dropped. In every other case it stays null and no replacement is tried.
                val connectedDevices =
                    if (!connected && disconnected) AudioManagerCore.bluetoothHeadset?.connectedDevices else null

                // Another headset is still connected: report that one as connected instead
                if (!connectedDevices.isNullOrEmpty())
                    AudioManagerCore.getConnectedBluetoothDevice()?.let {
                        device = it
                        connected = true
                        disconnected = false
                    }

                AudioManagerCore.updateBluetooth(audioManager, connected, disconnected, device)
            }

            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                var device: BluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        ?: return

                val currentState = intent.getIntExtra(
                    BluetoothProfile.EXTRA_STATE,
                    BluetoothProfile.STATE_DISCONNECTED
                )

                val previousState = intent.getIntExtra(
                    BluetoothProfile.EXTRA_PREVIOUS_STATE,
                    BluetoothProfile.STATE_DISCONNECTED
                )

                // Profile connecting and disconnecting states are transitional and are skipped.
                if (currentState == BluetoothProfile.STATE_CONNECTING || currentState == BluetoothProfile.STATE_DISCONNECTING)
                    return

                var connected = true

                if (currentState != BluetoothProfile.STATE_CONNECTED || previousState != BluetoothProfile.STATE_CONNECTING) {
                    connected = AudioManagerCore.bluetoothHeadset?.getConnectionState(device) == BluetoothHeadset.STATE_CONNECTED
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    val permissionState =
                        ContextCompat.checkSelfPermission(
                            context!!,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    if (permissionState != PackageManager.PERMISSION_GRANTED)
                        return
                }
                // A CONNECTING to DISCONNECTED change gives false, so a failed connect never
                // triggers the replacement check.
                var disconnected =
                    (previousState == BluetoothProfile.STATE_CONNECTED || previousState == BluetoothProfile.STATE_DISCONNECTING) && currentState == BluetoothProfile.STATE_DISCONNECTED

                val connectedDevices =
                    if (!connected && disconnected) AudioManagerCore.bluetoothHeadset?.connectedDevices else null

                // Another headset is still connected: report that one as connected instead
                if (!connectedDevices.isNullOrEmpty())
                    AudioManagerCore.getConnectedBluetoothDevice()?.let {
                        device = it
                        connected = true
                        disconnected = false
                    }

                AudioManagerCore.updateBluetooth(audioManager, connected, disconnected, device)
            }

            Intent.ACTION_HEADSET_PLUG -> {
                // The state extra defaults to 0, so a broadcast without it is handled as an
                // unplug.
                val state = intent.getIntExtra("state", 0)

                if (state == 1) {  // Headset plugged in
                    audioManager.isWiredHeadsetConnected = true
                    AudioManagerCore.onAudioError.invoke(true)

                    AudioSessionController.unregisterProximitySensor()
                } else {  // Headset removed
                    audioManager.isWiredHeadsetConnected = false

                    AudioManagerCore.onAudioError.invoke(false)

                    // The proximity sensor is registered again only when the current audio source
                    // is the earpiece.
                    if (audioManager.audioSourceState.value is AudioSource.EARPIECE) {
                        AudioSessionController.registerProximitySensor()
                    }
                }
            }
        }
    }
}
