/*
 * Runs the ringing animation over the repository's ringing time. It stores each animated angle in
 * the RTCP data source, where call-end handling reads it to measure how far ringing got, and
 * signals the end of ringing through a callback.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.domain.RingingAnimationHelper
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.isRinging
import kotlinx.coroutines.launch

internal class RingingValueUseCase(
    private val rtcpDataSource: RtcpDataSource,
    private val callRepository: CallRepository
) {
    operator fun invoke(isRinging: Boolean, onRingingEnd: suspend (Boolean) -> Unit) {
        RingingAnimationHelper().animate(
            callRepository.ringingTimeValue,
            isRinging,
            {
                // Each frame's animatedValue is cast to Float and kept as the latest ringing
                // angle.
                rtcpDataSource.lastRingingValue = it.animatedValue as Float
            },
            {
                val state = callRepository.currentCallState
                if (state != null && state.isRinging()) {
                    scope.launch {
                        // The shared isEnded flag lets onRingingEnd run at most once while the
                        // flag stays set.
                        if (!RingingAnimationHelper.isEnded) {
                            RingingAnimationHelper.isEnded = true
                            onRingingEnd(true)
                        }
                    }
                }
                // Cleared whether or not the call was still ringing, so a later call end sees no
                // partial ring.
                rtcpDataSource.lastRingingValue = null
            })
    }

    companion object {
        private const val TAG = "RingingValueUseCase"
    }
}
