/*
 * Decides which runtime permissions a call needs, asking a Koin-injected AudioManager whether
 * Bluetooth is on.
 */
package com.zoho.zsiqavlibrary.ktx

import android.Manifest
import android.os.Build
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PermissionExtension : KoinComponent {
  private val audioManager: AudioManager by inject()
  private fun isBluetoothOn(): Boolean {
    return audioManager.isBluetoothOn()
  }

  /**
   * Recomputed on each read: on Android 12 or later with Bluetooth on it holds RECORD_AUDIO and
   * BLUETOOTH_CONNECT, otherwise only RECORD_AUDIO.
   */
  val callPermissionList: Array<String>
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isBluetoothOn()) {
      arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
      arrayOf(Manifest.permission.RECORD_AUDIO)
    }
}
