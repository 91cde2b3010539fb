/*
 * Stores the requested audio flag, then on the IO dispatcher emits the expected mute state first,
 * asks the repository to apply the audio status, and emits the opposite mute state if that call
 * fails or throws.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RtcpUpdateAudioStatus(private val rtcpDataSource: RtcpDataSource,
                                     private val rtcpRepository: RtcpRepository) {
     /**
      * By default muteStatus is the inverse of enableAudio, so invoke(true) gives false. When both
      * are null, mute is taken from the stored flag.
      */
     operator fun invoke(enableAudio: Boolean? = null,
                         muteStatus: Boolean? = enableAudio?.not(),
                         canUpdateMute: Boolean = true) {
        // Set before launching so the coroutine reads the new value. Null keeps the stored flag.
        enableAudio?.let { rtcpDataSource.isAudioEnabled = it }
        scope.launch(Dispatchers.IO) {
            try {
                if (canUpdateMute) updateMuteStatus(muteStatus ?: !rtcpDataSource.isAudioEnabled)
                rtcpRepository.updateAudioStatus(rtcpDataSource.isAudioEnabled).onSuccess {
                    AVLogger.logDebug(
                        TAG, "updateAudioStatus: onSuccess ${rtcpDataSource.isAudioEnabled}"
                    )
                }.onFailure {
                    // Rolls back the earlier emit: a muteStatus of false becomes true. This runs
                    // only once RTCP is initialised, while the catch below has no such check.
                    if(rtcpDataSource.isRtcpInitialised && canUpdateMute) updateMuteStatus(muteStatus?.not() ?: rtcpDataSource.isAudioEnabled)
                    AVLogger.logDebug(TAG, "updateAudioStatus: onFailure $it")
                }

            }catch (e: Throwable){
                if(canUpdateMute) updateMuteStatus(muteStatus?.not() ?: rtcpDataSource.isAudioEnabled)
                AVLogger.logDebug(TAG, "createAudioInput: onFailure $e")
            }

        }
    }
    private fun updateMuteStatus(isMuted: Boolean) {
        // Does not suspend, and the Boolean returned by tryEmit is ignored.
        rtcpDataSource.isMuted.tryEmit(isMuted)
    }

    companion object {
        private const val TAG = "RtcpUpdateAudioStatus"
    }
}
