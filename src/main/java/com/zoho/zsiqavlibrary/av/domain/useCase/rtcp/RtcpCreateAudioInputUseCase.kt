/*
 * Creates the local audio input, and on success updates the audio status and then joins or starts
 * the meeting, depending on whether the call is incoming. The work runs on the IO dispatcher in
 * the common scope. Failures are only logged.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RtcpCreateAudioInputUseCase(
    private val rtcpUpdateAudioStatus: RtcpUpdateAudioStatus,
    private val rtcpRepository: RtcpRepository,
    private val rtcpStartMeetingUseCase: RtcpStartMeetingUseCase,
    private val rtcpJoinMeetingUseCase: RtcpJoinMeetingUseCase,
    private val callRepository: CallRepository
) {
    companion object {
        private const val TAG = "CreateAudioInputUseCase"
        /**
         * Because this is held in the companion object, every instance shares it. cancel on any
         * instance stops the most recent job from any instance.
         */
        private var job: Job? = null
    }

    fun cancel() {
        job?.cancel()
    }

    operator fun invoke() {
        // Cancelling before relaunching means only the latest invoke goes on to start or join.
        job?.cancel()
        job = scope.launch(Dispatchers.IO) {
            try {
                rtcpRepository.createAudioInput(
                    true,
                    true
                ).apply {
                    if (isSuccess()) {
                        // The audio status is updated before the meeting is joined or started.
                        rtcpUpdateAudioStatus.invoke()
                        // Incoming calls go through the join use case, and all other calls go
                        // through the start use case.
                        if (callRepository.isInComingCall) {
                            rtcpJoinMeetingUseCase.invoke()
                        } else {
                            rtcpStartMeetingUseCase.invoke()
                        }
                        AVLogger.logDebug(TAG, "createAudioInput: onSuccess")
                    }
                    if (!isSuccess()) {
                        val clientError = error as RTCPMeetingsClientResult.Error
                        AVLogger.logDebug(TAG, "createAudioInput: onFailure $clientError")
                    }
                }
            } catch (e: Throwable) {
                // This also catches cancellation raised at a suspension point after cancel() or a
                // newer invoke. It is logged like any other failure.
                AVLogger.logDebug(TAG, "createAudioInput: onFailure $e")
            }
        }
    }
}
