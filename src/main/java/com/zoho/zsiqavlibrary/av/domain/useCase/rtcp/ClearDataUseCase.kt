/*
 * Returns the RTCP call state to idle defaults when a call is torn down. Counters, the ringing
 * animation, the timer and the plain flags are reset first, and then the call is ended and network
 * watching stops. The flows, which are observed elsewhere, are then set to false or NONE in a
 * coroutine on the shared scope. If that scope is null, the flows keep their old values.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.domain.CallTimer
import com.zoho.zsiqavlibrary.av.domain.RingingAnimationHelper
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import kotlinx.coroutines.launch

internal class ClearDataUseCase(
    private val rtcpEndCallUseCase: RtcpEndCallUseCase,
    private val rtcpNetworkStateUseCse: RtcpNetworkStateUseCse,
    private val rtcpDataSource: RtcpDataSource,
    private val callActionRepository: CallActionRepository
){

    companion object {
        private const val TAG = "DisposeUseCse"
    }

    fun invoke() {
        val rtcpDsObj = rtcpDataSource

        rtcpDsObj.lastMemberCount = 0
        RingingAnimationHelper.invoke().dispose()
        CallTimer.timerValue().destroyTimer()

        rtcpDsObj.isAudioRecordingEnabled = false
        rtcpDsObj.isAudioEnabled = true
        rtcpDsObj.previousCallState = null
        rtcpDsObj.currentCallState = null
        rtcpDsObj.isRtcpInitialised = false

        rtcpEndCallUseCase.invoke()

        rtcpNetworkStateUseCse.cancel()

        // Flow emits suspend, so they run later in a coroutine rather than in this call.
        scope?.launch {
            rtcpDsObj.isConnected.emit(false)
            rtcpDsObj.isMuted.emit(false)
            rtcpDsObj.isRecordingEnabled.emit(false)
            rtcpDsObj.currentCallStateFlow.emit(CallState.NONE)
            rtcpDsObj.callStatusBarState.emit(CallState.NONE)
            callActionRepository.updateCallState(CallState.NONE)
        }
        // Reads the plain field that was cleared above, not the flows that are still waiting to
        // emit.
        AVLogger.logDebug(TAG,"dispose: ${rtcpDataSource.currentCallState}")
    }
}
