/*
 * Holds the per-call state that the call screen reads and writes: plain flags for call
 * bookkeeping, StateFlows for values collected as streams, and Compose snapshot-backed properties
 * that trigger recomposition when assigned. clearUserData resets the caller-facing display fields
 * between calls. It also clears the end-of-call alert message held on the shared default
 * SessionData instance, so one call resets both objects.
 */
package com.zoho.zsiqavlibrary.av.data.dataSource

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqcore.av.model.TransferMessageData
import kotlinx.coroutines.flow.MutableStateFlow

class RtcpDataSource {
    var currentCallState: CallState? = null
    var previousCallState: CallState? = null
    var isInComingCall = false
    var showQueueCount: Boolean? = null
    var lastRingingValue: Float? = null
    var isRtcpInitialised = false
    var lastMemberCount = 0
    var isAudioRecordingEnabled = false
    var isAudioEnabled = true

    var isMuted = MutableStateFlow(false)
    var statusBarLabelState by mutableStateOf(CallState.NONE)
    var callStatusBarTimer = MutableStateFlow("")
    var isNetworkAvailable = MutableStateFlow(true)
    var isRecordingEnabled = MutableStateFlow<Boolean>(false)
    var dismissUIMessage by mutableStateOf("")
    var isConnected = MutableStateFlow(false)
    var isHold by mutableStateOf(false)
    var currentCallStateFlow = MutableStateFlow(CallState.NONE)
    val callStatusBarState = MutableStateFlow(CallState.NONE)

    var profileImage: Any? by mutableStateOf<Any?>("")
    var location: String by mutableStateOf("")
    var queueCount: String by mutableStateOf("")
    var infoMessageData by mutableStateOf(InfoMessageData.default)
    var transferMessage by mutableStateOf(TransferMessageData.default)

    var endUsername: String by mutableStateOf("")
    var conversationId: String by mutableStateOf("")
    /**
     * Evaluated once when the object is built, so it does not follow later changes to
     * userData.isDirectCall until clearUserData recomputes it.
     */
    var hideChatOption by mutableStateOf(isDirectCall())

    private fun clearTransferMessageDate() {
        transferMessage = TransferMessageData.default
    }

    fun clearInfoMessageDate() {
        infoMessageData = InfoMessageData.default
    }

    fun clearUserData() {
        dismissUIMessage = ""
        // Only the display fields are reset here; flags such as isMuted, isConnected and the
        // call-state flows keep their values.
        AVLogger.logDebug("RtcpDataSource", "clearUserData: ")

        location = ""
        profileImage = null
        endUsername = ""
        queueCount = ""
        hideChatOption = isDirectCall()
        isHold = false
        SessionData.instance().callEndAlertMessage = null
        clearInfoMessageDate()
        clearTransferMessageDate()
    }

    /**
     * Reads the default SessionData's userData on every call and yields false when no metadata has
     * been added, so hideChatOption starts false if metadata arrives later.
     */
    fun isDirectCall(): Boolean = SessionData.instance().userData?.isDirectCall ?: false

}
