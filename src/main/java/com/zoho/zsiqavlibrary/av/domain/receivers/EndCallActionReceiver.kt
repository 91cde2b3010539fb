/*
 * Handles call-action broadcasts by reading the "av_action" extra, stopping sound and vibration
 * through the Koin-provided AudioManager, then ending or rejecting the call via
 * CallActionRepository and closing the call screen.
 */
package com.zoho.zsiqavlibrary.av.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import org.koin.java.KoinJavaComponent.inject

class EndCallActionReceiver : BroadcastReceiver() {

    private val callActionRepository: CallActionRepository by inject(CallActionRepository::class.java)
    private val audioManager: AudioManager by inject(AudioManager::class.java)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // An intent without this extra is ignored completely, so any ringing continues.
        val action = intent.getStringExtra("av_action") ?: return
        // Sound stops for any extra value, even one matching neither branch below.
        audioManager.stopSoundAndVibration()
        // The two branches differ only in which repository call runs before closeCallScreen.
        if (action == "av_end_action") {
            callActionRepository.onCallEnd()
            callActionRepository.closeCallScreen()
        } else if (action == "av_reject_action") {
            callActionRepository.onReject()
            callActionRepository.closeCallScreen()
        }
    }
}
