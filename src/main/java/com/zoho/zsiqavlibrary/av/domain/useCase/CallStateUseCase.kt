/*
 * Turns each new call state into audio, timer and end-call side effects, then publishes it for the
 * call screen. invoke launches handleCallState on the shared scope, which drops repeats of the
 * current state. The connected and on-hold handlers run before currentCallState is overwritten, so
 * they can still see the old state. Tones are then stopped where needed, and the state goes to the
 * data source's flows and the action repository. Failed, busy and no-response states end the call,
 * and a delayed ringing check can feed NO_RESPONSE back through the same path.
 */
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

import com.zoho.zsiqavlibrary.ui.main.CallStateSender
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.observeCurrentCallState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CallStateUseCase(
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
        // Tones stop for every state except calling, ringing and incoming, and on hold outside the
        // operator theme, where the hold handler plays the on-hold tone.
        if (!callState.isCalling() && !callState.isRinging() && !callState.isInComingCall() &&
            !(callState.isOnHold() && !callRepository.isOperatorTheme)
        ) {
            audioManager.stop()
        }
    }

    private fun handleCallConnectedState(callState: CallState) {
        val previousCallState = rtcpDataSource.previousCallState
        // A null previous state counts as not reconnecting.
        val isCurrentStateReconnecting = previousCallState?.let { it.isReconnecting() } ?: false

        // The timer starts only when entering connected from a state other than reconnecting, so a
        // reconnect does not restart it. Incoming calls also notify the action repository, and the
        // recording flag is published again through the non-suspending tryEmit.
        if (callState.isConnected() && !isCurrentStateReconnecting) {
            startTimerUseCase.invoke()
            if (rtcpDataSource.isInComingCall) {
                callActionRepository.onCallConnected()
            }

            rtcpDataSource.isRecordingEnabled
                .tryEmit(rtcpDataSource.isAudioRecordingEnabled)
        }
    }

    private suspend fun handleCallOnHoldState(callState: CallState) {
        // Under the operator theme, hold handling is skipped, and checkAndStopAudio then stops any
        // tone on hold.
        if (callRepository.isOperatorTheme) return
        val previousCallState = rtcpDataSource.previousCallState
        val isCurrentStateReconnecting = previousCallState?.let { it.isReconnecting() } ?: false
        // Entering hold silences output and input without changing the mute flag. It then plays
        // the hold tone and applies the last audio route again.
        if (callState.isOnHold() && !isCurrentStateReconnecting) {
            rtcpUpdateOutputAudioStatusUseCase(false)
            rtcpUpdateAudioStatus.invoke(false, canUpdateMute = false)
            audioManager.playOnHoldAudio()
            audioManager.switchAudio(audioManager.lastAudioSource.value)
        } else {
            // This is where hold is left: currentCallState still holds the old state because
            // handleCallState assigns it only afterwards. Output comes back and input follows the
            // user's mute choice, so isMuted false gives status true.
            if (rtcpDataSource.currentCallState?.let { it.isOnHold() } == true) {
                rtcpUpdateOutputAudioStatusUseCase(true)
                audioManager.stop()
                rtcpUpdateAudioStatus.invoke(
                    !rtcpDataSource.isMuted.value, canUpdateMute = true
                )
            }
        }
    }

    private suspend fun handleCallState(
        source: RtcpDataSource,
        callState: CallState,
        throwable: Throwable? = null
    ) {
        // A repeated state triggers no side effects or emissions.
        if (source.currentCallState == callState) return

        AVLogger.logInfo(TAG, "setCallState: $callState", false)

        handleCallConnectedState(callState)
        handleCallOnHoldState(callState)
        checkAndStopAudio(callState)
        source.currentCallState = callState
        source.currentCallStateFlow.emit(callState)
        callActionRepository.updateCallState(callState)
        source.statusBarLabelState = callState
        // Failed, busy and no-response states clear the status bar to NONE, while
        // currentCallStateFlow still carries the real state.
        val callStatusBarState =
            if (callState.isCallFailed() || callState.isBuys() || callState.isNoResponse()) CallState.NONE
            else callState
        source.callStatusBarState.emit(callStatusBarState)
        if (callState.isCallFailed() ||
            callState.isBuys() ||
            callState.isNoResponse()
        ) {
            callEndCallUseCase.invoke(e = throwable)
        }
        // This runs in its own coroutine for every new state. If the ringing use case calls back,
        // NO_RESPONSE re-enters handleCallState and ends the call through the branch above.
        scope.launch {
            delay(1000L)
            ringingValueUseCase.invoke(isRinging = callState.isRinging()) {
                handleCallState(source, CallState.NO_RESPONSE)
            }
        }
    }

    /**
     * The view model's call state follows the call's state flow.
     */
    suspend fun observeCallStateChanges(viewModel: CallViewModel) = viewModel.observeCurrentCallState()

    /**
     * Shows a state on the call screen; NONE leaves the screen's state as it is.
     */
    suspend fun handleCallStateEvent(event: CallState, viewModel: CallViewModel) = coroutineScope {
        CallStateSender(event, viewModel)(this)
    }

    /**
     * Returns at once, because the state is handled in a coroutine launched on the shared scope.
     */
    operator fun invoke(callState: CallState, throwable: Throwable? = null) {
        scope.launch {
            handleCallState(rtcpDataSource, callState, throwable)
        }
    }
}
