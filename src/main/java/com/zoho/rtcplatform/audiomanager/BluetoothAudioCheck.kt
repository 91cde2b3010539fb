package com.zoho.rtcplatform.audiomanager

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Five seconds after a Bluetooth headset connected, checks that it carries the call audio while
 * the audio is routed to Bluetooth; if not, the audio error listener is told on the main thread.
 */
internal class BluetoothAudioCheck(private val audioManagerCore: AudioManagerCore) {
    suspend operator fun invoke() {
        delay(5000)
        val activeHeadset = AudioManagerCore.getConnectedBluetoothDevice()
        val mayRead = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(
            AppEnvironmentManager.applicationContext,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED
        if (mayRead && audioManagerCore.audioSourceState.value.isEqualTo(AudioSource.BLUETOOTH()) &&
            (activeHeadset == null || AudioManagerCore.bluetoothHeadset?.isAudioConnected(activeHeadset) != true)
        ) {
            withContext(Dispatchers.Main) { AudioManagerCore.onAudioError(true) }
        }
        RTCPMeetingsClient.logger?.logD(
            "RTCPAudioManagerCore",
            "checkBluetoothAudioStateInFiveSecs: activeHeadset=$activeHeadset, bluetoothHeadset=${AudioManagerCore.bluetoothHeadset}"
        )
    }
}
