package com.zoho.zsiqavlibrary.av.domain.useCase

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpEndCallUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpUpdateAudioStatus
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpUpdateOutputAudioStatusUseCase
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isBuys
import com.zoho.zsiqavlibrary.ui.main.state.isCallFailed
import com.zoho.zsiqavlibrary.ui.main.state.isCalling
import com.zoho.zsiqavlibrary.ui.main.state.isConnected
import com.zoho.zsiqavlibrary.ui.main.state.isInComingCall
import com.zoho.zsiqavlibrary.ui.main.state.isNoResponse
import com.zoho.zsiqavlibrary.ui.main.state.isOnHold
import com.zoho.zsiqavlibrary.ui.main.state.isReconnecting
import com.zoho.zsiqavlibrary.ui.main.state.isRinging

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallStateUseCase(
    private val callActionRepository: CallActionRepository,
    internal val ringingValueUseCase: RingingValueUseCase,
    private val startTimerUseCase: StartTimerUseCase,
    private val callEndCallUseCase: RtcpEndCallUseCase,
    private val rtcpUpdateAudioStatus: RtcpUpdateAudioStatus,
    private val rtcpUpdateOutputAudioStatusUseCase: RtcpUpdateOutputAudioStatusUseCase,
    private val audioManager: AudioManager,
    private val rtcpDataSource: RtcpDataSource,
    private val callRepository: CallRepository
) {
    companion object {
        private const val TAG: String = "CallStateUseCase"
    }

    private fun checkAndStopAudio(callState: CallState) {
        // Tones stop for every state except calling, ringing and incoming.
        if (!isCalling(callState) && !isRinging(callState) && !isInComingCall(callState)) {
            audioManager.stop()
        }
    }

    private fun handleCallConnectedState(callState: CallState) {
        val previousCallState = rtcpDataSource.getPreviousCallState()
        // A missing previous state counts as not reconnecting. Reconnecting to connected skips the
        // timer start and connect callbacks.
        val isCurrentStateReconnecting = previousCallState?.let { isReconnecting(it) } ?: false

        if (isConnected(callState) && !isCurrentStateReconnecting) {
            startTimerUseCase.invoke()
            if (rtcpDataSource.isInComingCall()) {
                callActionRepository.onCallConnected()
            }

            rtcpDataSource.isRecordingEnabled()
                .tryEmit(rtcpDataSource.isAudioRecordingEnabled())
        }
    }

    private suspend fun handleCallOnHoldState(callState: CallState) {
        // In the operator theme, hold and resume leave audio untouched.
        if (callRepository.isOperatorTheme()) return
        val previousCallState = rtcpDataSource.getPreviousCallState()
        val isCurrentStateReconnecting = previousCallState?.let { isReconnecting(it) } ?: false
        if (isOnHold(callState) && !isCurrentStateReconnecting) {
            rtcpUpdateOutputAudioStatusUseCase(false)
            rtcpUpdateAudioStatus.invoke(false, isLocal = false)
            audioManager.playOnHoldAudio()
            audioManager.switchAudio(audioManager.lastAudioSource.value)
        } else {
            if (rtcpDataSource.getCurrentCallState()?.let { isOnHold(it) } == true) {
                rtcpUpdateOutputAudioStatusUseCase(true)
                audioManager.stop()
                rtcpUpdateAudioStatus.invoke(
                    !rtcpDataSource.isMuted().value, isLocal = true
                )
            }
        }
    }

    private suspend fun handleCallState(
        source: RtcpDataSource,
        callState: CallState,
        throwable: Throwable? = null
    ) {
        // Repeating the current state is a no-op, so side effects such as starting the timer or
        // ending the call never run twice for one state.
        if (source.getCurrentCallState() == callState) return

        AVLogger.logInfo(TAG, "setCallState: $callState", false)

        // These two handlers must run before setCurrentCallState, because they compare against the
        // outgoing state. The hold handler's else branch restores audio only while the stored
        // state is still ON_HOLD.
        handleCallConnectedState(callState)
        handleCallOnHoldState(callState)
        checkAndStopAudio(callState)
        source.setCurrentCallState(callState)
        source.currentCallStateFlow.emit(callState)
        callActionRepository.updateCallState(callState)
        source.setStatusBarLabelState(callState)
        // Failed, busy and no-response states clear the status bar to NONE and end the call.
        val callStatusBarState =
            if (isCallFailed(callState) || isBuys(callState) || isNoResponse(callState)) CallState.NONE
            else callState
        source.callStatusBarState.emit(callStatusBarState)
        if (isCallFailed(callState) ||
            isBuys(callState) ||
            isNoResponse(callState)
        ) {
            callEndCallUseCase.invoke(throwable = throwable)
        }
        // Runs after every state change, not only ringing. The callback re-enters with
        // NO_RESPONSE, which the equality check absorbs if it is already set.
        scope.launch {
            delay(1000L)
            ringingValueUseCase.invoke(shouldPlay = isRinging(callState)) {
                handleCallState(source, CallState.NO_RESPONSE)
            }
        }
    }

    /**
     * Returns at once. The state is applied later on scope, so callers cannot read it back
     * immediately.
     */
    operator fun invoke(callState: CallState, throwable: Throwable? = null) {
        scope.launch {
            handleCallState(rtcpDataSource, callState, throwable)
        }
    }
}
