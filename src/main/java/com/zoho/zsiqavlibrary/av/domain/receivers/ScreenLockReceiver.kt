/*
 * Stops incoming-call sound and vibration when the device screen turns off. Every received action
 * is logged, but only SCREEN_OFF reaches the AudioManager.
 */
package com.zoho.zsiqavlibrary.av.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import com.zoho.zsiqavlibrary.common.AVLogger
import org.koin.java.KoinJavaComponent.inject

class ScreenLockReceiver : BroadcastReceiver() {

    /**
     * Koin's inject is lazy, so the AudioManager is first resolved on the first SCREEN_OFF
     * broadcast.
     */
    private val audioManager: AudioManager by inject(AudioManager::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        AVLogger.logDebug("onReceive", "ScreenLockReceiver: $action")

        if (action == "android.intent.action.SCREEN_OFF") {
            audioManager.stopSoundAndVibration()
        }
    }
}
