/*
 * Starts a meeting through the repository and, once that succeeds, watches the repository's
 * meeting-loading flow, where each false value reconnects the audio stream and reports the meeting
 * as started. Each step runs in its own coroutine on the shared scope, and runCatching swallows
 * exceptions thrown inside them. A failed start is reported to AVLibrary as a failed call.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class RtcpStartMeetingUseCase(private val rtcpRepository: RtcpRepository,
                                      private val rtcpAudioStreamReconnectingUseCase: RtcpAudioStreamReconnectingUseCase) {

    operator fun invoke(){
        AVLogger.logInfo("RtcpStartMeetingUseCase","inti ",true)
        scope.launch {
            runCatching {
                // Sends a fixed title and the session user's name, or an empty string when there
                // is no user data or name.
                rtcpRepository.startMeeting("LanlaNix Audio call", SessionData.instance().userData?.name ?:"")
                    .onSuccess {
                        AVLogger.logDebug(TAG,"startMeeting onSuccess : ")
                       // The loading state is observed only after a successful start, so a failed
                       // start never subscribes.
                       getMeetingLoadingState()
                    }.onFailure {
                        AVLibrary.updateCallFailed(it,TAG)
                        AVLogger.logDebug(TAG,"startMeeting onFailure : $it")
                    }
            }
        }
    }

     private fun getMeetingLoadingState(){
        scope.launch{
            runCatching {
                val result = rtcpRepository.getMeetingLoadingState().onFailure {
                   AVLogger.logDebug(TAG,"getMeetingLoadingState: $it")
                }
                // When the result carries no flow, nothing is collected and the meeting is never
                // reported as started.
                result.data?.collectLatest {isMeetingLoading->
                        handleLoadingState(isMeetingLoading)
                        AVLogger.logDebug(TAG,"getMeetingLoadingState: $isMeetingLoading")
                }
            }
        }
    }

    private fun handleLoadingState(isMeetingLoading: Boolean) {
        when(isMeetingLoading){
            // True means still loading and is ignored. Each false, even a repeated one, reconnects
            // audio and calls onMeetingStarted again.
            true -> {}
            false -> {
                rtcpAudioStreamReconnectingUseCase()
                AVLibrary.onMeetingStarted()
            }
        }
    }

    companion object{
        private const val TAG = "RtcpStartMeetingUseCase"
    }

}
