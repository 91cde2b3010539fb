/*
 * Receives the headset-profile proxy from the Bluetooth stack and copies its state into an
 * AudioManagerCore instance and that class's shared fields. On connection, it stores the proxy in
 * the class-level field. If the connect permission is granted or not needed and at least one
 * device is connected, it marks Bluetooth as connected, names the active device, reports through
 * onAudioChange and starts a fresh BluetoothAudioCheck on the core's coroutine scope. On
 * disconnection, it clears the proxy, restores the default name and turns auto-routing back on
 * before reporting. Callbacks for any other profile change nothing.
 */
package com.zoho

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.zoho.rtcplatform.audiomanager.AudioManagerCore
import com.zoho.rtcplatform.audiomanager.BluetoothAudioCheck
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "RTCPAudioManagerCore"

internal class BluetoothServiceListener(private val audioManagerCore: AudioManagerCore) : BluetoothProfile.ServiceListener {
    @SuppressLint("MissingPermission")
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        if (profile == BluetoothProfile.HEADSET) {
            // The cast throws if the proxy is null or is not a BluetoothHeadset, so a null proxy
            // for this profile ends the callback with an exception.
            AudioManagerCore.bluetoothHeadset = proxy as BluetoothHeadset
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31), so on R and
            // below connectedDevices is read without checking it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R ||
                ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val devices = AudioManagerCore.bluetoothHeadset?.connectedDevices
                RTCPMeetingsClient.logger?.logD(
                    TAG,
                    "onServiceConnected: bluetoothHeadset=${AudioManagerCore.bluetoothHeadset}, connectedDevices=$devices"
                )

                // A null or empty device list leaves the connection flags and name untouched; only
                // the stored proxy has changed.
                if (devices != null) {
                    val activeHeadset = AudioManagerCore.getConnectedBluetoothDevice()
                    RTCPMeetingsClient.logger?.logD(
                        TAG,
                        "connectedDevices: activeHeadset=$activeHeadset, bluetoothName=${activeHeadset?.name}"
                    )
                    if (devices.isNotEmpty()) {
                        audioManagerCore.isBluetoothConnected = true
                        // Falls back to the generic label when no active device is found or it
                        // reports no name.
                        audioManagerCore.bluetoothDeviceName = activeHeadset?.name ?: "Bluetooth Device"
                        AudioManagerCore.onAudioChange(
                            audioManagerCore.isBluetoothConnected,
                            audioManagerCore.isAutoRouting
                        )
                        // Auto-routing is cleared only after onAudioChange, so that report still
                        // carries the value from before this connection.
                        if (audioManagerCore.isAutoRouting) {
                            audioManagerCore.isAutoRouting = false
                        }
                        // Cancelling the previous job first means a repeated connect replaces the
                        // earlier check instead of adding a second one.
                        audioManagerCore.timeoutJob?.cancel()
                        audioManagerCore.timeoutJob = audioManagerCore.coroutineScope.launch(Dispatchers.IO) {
                            BluetoothAudioCheck(audioManagerCore)()
                        }
                    }
                }
            }
        }
    }

    /**
     * The flags are reset before onAudioChange, so the report always carries connected=false and
     * autoRouting=true.
     */
    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            audioManagerCore.isBluetoothConnected = false
            audioManagerCore.isAutoRouting = true
            AudioManagerCore.bluetoothHeadset = null
            audioManagerCore.bluetoothDeviceName = "Bluetooth Device"
            AudioManagerCore.onAudioChange(
                audioManagerCore.isBluetoothConnected,
                audioManagerCore.isAutoRouting
            )
            RTCPMeetingsClient.logger?.logD(TAG, "onServiceDisconnected")
        }
    }
}
