/*
 * Merges caller-supplied user details into the shared SessionData and copies the non-null or
 * non-empty ones onto the RTCP data source that other code reads. updateUserData replays the
 * stored session user through invoke and passes null for queue count, info message, transfer
 * message and queue-count visibility, so those values keep their current state. A transfer message
 * stays set until its duration runs out, and one job tracks that timer so a newer message replaces
 * the older reset.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqcore.av.model.TransferMessageData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdateUserDataUseCase (private val rtcpDataSource: RtcpDataSource){

    /**
     * Pending reset of the current transfer message; at most one is kept, and it belongs to the
     * latest message.
     */
    private var transferMessageJob: Job? = null

    fun updateUserData(){
        SessionData.instance()?.userData?.let {
            this.invoke(it.mediaId,it.name,it.location,it.conversationId,it.profileImage,it.userEmail,null,it.isDirectCall,null,null,null)
        }
    }

    private fun updateTransferMessage(rtcpDataSource : RtcpDataSource, transferMessage: TransferMessageData?) {
        transferMessage?.let {
            // Cancelling first stops an earlier message's timer from resetting this newer message
            // too soon.
            transferMessageJob?.cancel()
            rtcpDataSource.transferMessage = it
            // Reset the transfer message once its display duration has elapsed
            transferMessageJob = scope?.launch {
                val duration = it.duration
                // With a null duration the job ends at once and the message stays until another
                // one replaces it.
                if (duration != null) {
                    delay(duration)
                    rtcpDataSource.transferMessage = TransferMessageData.getDefault()
                }
            }
        }
    }

    operator fun invoke( mediaId: String?,
                name: String?,
                location: String?,
                conversationId: String?,
                profileImage: Any?,
                userEmail: String?,
                queueCount: String?,
                isDirectCall: Boolean?,
                infoMessage: InfoMessageData?,
                transferMessage: TransferMessageData?,
                showQueueCount : Boolean ?){
        val rtcpDataSource =  rtcpDataSource

        SessionData.instance()?.updateUserData(mediaId, name, location, conversationId, profileImage, isDirectCall = isDirectCall)
        // A null or empty name leaves the earlier name in place, and an unchanged name is not
        // written again.
        if (!name.isNullOrEmpty() && rtcpDataSource.endUsername != name) {
            rtcpDataSource.endUsername = name
        }
        if (!location.isNullOrEmpty() && rtcpDataSource.location != location) {
            rtcpDataSource.location = location
        }

        // The queue count follows the same rule as the name and location: only non-empty, changed
        // values are written.
        if (!queueCount.isNullOrEmpty() && rtcpDataSource.queueCount != queueCount) {
            rtcpDataSource.queueCount = queueCount
        }
        infoMessage?.let {
            rtcpDataSource.infoMessageData = it
        }
        updateTransferMessage(rtcpDataSource,transferMessage)
        profileImage?.let {
            rtcpDataSource.profileImage = it
        }
        // Here true hides the chat option, so a direct call shows no chat entry.
        isDirectCall?.let {
            rtcpDataSource.hideChatOption = it
        }
        showQueueCount?.let {
            rtcpDataSource.showQueueCount = it
        }

    }

}
