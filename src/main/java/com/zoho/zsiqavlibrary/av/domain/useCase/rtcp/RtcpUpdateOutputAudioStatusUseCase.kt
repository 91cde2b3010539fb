/*
 * Suspending pass-through that forwards the output audio flag to the repository and discards its
 * result.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository

internal class RtcpUpdateOutputAudioStatusUseCase(private val rtcpRepository: RtcpRepository) {

    suspend operator fun invoke(enableAudio: Boolean){
        rtcpRepository.updateOutputAudioStatus(enableAudio)
    }
}
