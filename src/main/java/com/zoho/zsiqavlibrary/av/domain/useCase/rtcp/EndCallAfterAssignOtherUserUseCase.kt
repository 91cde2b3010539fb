package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqcore.av.model.TransferMessageData
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class EndCallAfterAssignOtherUserUseCase(
    private val rtcpRepository: RtcpRepository,
    private val rtcpEndCallUseCase: RtcpEndCallUseCase,
) {
    /**
     * Does nothing when scope is null or the current member lookup fails.
     */
    operator fun invoke(transferMessageData: TransferMessageData) {
        scope?.launch {
            val currentMemberResult = rtcpRepository.getCurrentMember()
            if (currentMemberResult.isSuccess()) {
                val currentMember = currentMemberResult.data
                if (transferMessageData.transferTo == null) {
                    // No transfer target given: hand the call to the first member other than the current one
                    val membersResult = RTCPMeetingsClient.instance().getMeetingMembers()
                    if (membersResult.isSuccess()) {
                        // Each new members emission restarts this block. The return only leaves
                        // the current emission, so a later emission can end the call again.
                        membersResult.data?.collectLatest { membersList ->
                            membersList.values.flatten().forEach {
                                // With a null current member every member differs, so the first
                                // member listed is chosen.
                                if (it.rtcpUserId != currentMember?.rtcpUserId) {
                                    rtcpEndCallUseCase.invoke(
                                        false,
                                        transferMessageData = transferMessageData.copy(
                                            transferTo = it.rtcpUserId,
                                        )
                                    )
                                    return@collectLatest
                                }
                            }
                        }

                    }
                } else {
                    rtcpEndCallUseCase.invoke(false, transferMessageData = transferMessageData)
                }

                // When no target is given, this runs only after the members flow completes,
                // because collectLatest suspends until then.
                AVLibrary.endNotification()

            }

        }

    }
}
