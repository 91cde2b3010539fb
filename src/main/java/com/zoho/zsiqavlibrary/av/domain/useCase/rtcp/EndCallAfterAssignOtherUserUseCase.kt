package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqcore.av.model.TransferMessageData
import kotlinx.coroutines.flow.firstOrNull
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
                        // Members emissions are checked until one holds another member; collection
                        // then stops, so the call is ended only once.
                        membersResult.data?.firstOrNull { membersList ->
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
                                    return@firstOrNull true
                                }
                            }
                            false
                        }

                    }
                } else {
                    rtcpEndCallUseCase.invoke(false, transferMessageData = transferMessageData)
                }

                // When no target is given, this runs once a member is chosen or the
                // members flow completes.
                AVLibrary.endNotification()

            }

        }

    }
}
