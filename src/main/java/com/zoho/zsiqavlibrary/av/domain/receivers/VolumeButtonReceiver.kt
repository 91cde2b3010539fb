/*
 * Treats a volume change as a request to silence the ringer, so a VOLUME_CHANGED_ACTION broadcast
 * stops sound and vibration through the Koin-provided AudioManager.
 */
package com.zoho.zsiqavlibrary.av.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import com.zoho.zsiqavlibrary.common.AVLogger
import org.koin.java.KoinJavaComponent.inject

class VolumeButtonReceiver : BroadcastReceiver() {

    private val audioManager: AudioManager by inject(AudioManager::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        AVLogger.logDebug("onReceive", "VolumeButtonReceiver: ${intent.action}")
        // Any other action is only logged and leaves the ringer untouched.
        if ("android.media.VOLUME_CHANGED_ACTION" == intent.action) {
            audioManager.stopSoundAndVibration()
        }
    }
}
