/*
 * Routes call-screen actions to library-level call handlers and shared session data.
 * CallActionRepository keeps the user's answer to an incoming call in a StateFlow that observers
 * read through fetchActionFlow; onAccept, onReject and onCallConnected update it. Many methods
 * read the current user data from the SessionData singleton and pass its conversation id, media id
 * or direct-call flag to AVLibrary. Ending a call goes through makeCallEnd: it launches on the
 * shared scope, waits for allowCallToEnd before sending the end request, and then sets that flag
 * to true again.
 */
package com.zoho.zsiqavlibrary.av.data.repository

import android.content.Context
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpEndCallUseCase
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLibrary.InComingCallAction
import com.zoho.zsiqavlibrary.common.AVLibrary.MediaAction
import com.zoho.zsiqavlibrary.common.AVLibrary.SocketConnections
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class CallActionRepository(
    private val context: Context,
    private val callStatusRepository: CallStatusRepository,
    private val dataSource: RtcpDataSource,
) {

    companion object {
        private const val TAG = "CallActionUseCase"
    }

    /** The user's last answer to an incoming call: accepted, rejected, or none once connected. */
    private val actionFlow = MutableStateFlow(IncomingCallState.NONE)

    fun fetchActionFlow(): StateFlow<IncomingCallState> = actionFlow

    fun connectSocket() {
        SocketConnections.connect()
    }

    fun disConnectSocket() {
        SocketConnections.disConnect()
    }

    fun initOutgoingCall() {
        AVLibrary.startRtcpCall()
    }

    /**
     * Runs two child coroutines at once. One asks the call API to re-initiate, using the session's
     * direct-call flag (false when there is no user data) and chat id. The other marks the screen
     * as calling, waits for the previous RTCP meeting to end, then restarts the service through
     * the listener. If no callScreenListener is set, the second part does nothing.
     */
    fun initiateCall() {
        scope.launch {
            launch {
                val data = SessionData.instance().userData
                val isDirectCall = data?.isDirectCall ?: false
                val conversationId = data?.conversationId
                AVLibrary.zsiqCallApi?.onReInitiateCall(
                    isDirectCall = isDirectCall,
                    chatId = conversationId
                )
            }
            launch {
                AVLibrary.callScreenListener?.apply {
                    sendCallState(CallState.CALLING)

                    // Polls every 200 ms with no timeout, so reInitiateService runs only after the
                    // flag turns false.
                    while (RtcpEndCallUseCase.isRtcpMeetingNotEnded) {
                        delay(200)
                    }

                    reInitiateService()
                }
            }
        }
    }

    fun updateCallState(callState: CallState) {
        AVLibrary.updateCallSateListener(callState)
    }

    fun getReplyMessages() = SessionData.instance().replyActionMessages

    fun updateStartCallFailed(error: Throwable) {
        AVLibrary.startRtcpCall?.onFailure(error)
    }

    /**
     * Sends the reply text for the current conversation and media, then rejects the call. Nothing
     * happens when there is no user data.
     */
    fun replyMessageAction(message: String?) {
        SessionData.instance().userData?.run {
            InComingCallAction.onReplyMessage(
                context = context,
                message,
                conversationId = conversationId,
                mediaId = mediaId
            )
            onReject()
        }
    }

    /**
     * Passes a null message, reusing the reply path only to open the conversation.
     */
    fun openChatScreen() {
        SessionData.instance().userData?.run {
            InComingCallAction.onReplyMessage(
                context = context,
                null,
                conversationId = conversationId,
                mediaId = mediaId
            )
        }
    }

    fun closeCallScreen() {
        AVLogger.logDebug(TAG, "setEndCallUI: ")
        AVLibrary.closeScreen()
    }

    fun assignUserAndEndCall(userId: String?) {
    }

    fun onCallEnd() {
        AVLibrary.EndAction.makeCallEnd()
    }

    fun onAccept() {
        actionFlow.value = IncomingCallState.ACCEPT
        InComingCallAction.onAccept()
    }

    fun onCallConnected() {
        // Clears the answer back to NONE once connected, so a later call starts with no stale
        // accept or reject.
        actionFlow.value = IncomingCallState.NONE
        InComingCallAction.onCallConnected(SessionData.instance().userData?.mediaId)
    }

    /**
     * Marks the answer as rejected. If the call is already connected, only the notification is
     * dismissed; otherwise an end request with REJECT is sent.
     */
    fun onReject() {
        actionFlow.value = IncomingCallState.REJECT
        scope.launch {
            if (callStatusRepository.isConnected()) {
                AVLibrary.endNotification()
            } else {
                makeCallEnd(CallAction.REJECT)
            }
        }
    }

    /**
     * Records the hold state and forwards it only when a media id exists; without one, the request
     * is dropped without any signal.
     */
    suspend fun onHold(value: Boolean) {
        val userData = SessionData.instance().userData
        val mediaId = userData?.mediaId
        if (mediaId != null) {
            dataSource.isHold = value
            MediaAction.onHold(mediaId, value)
        }
    }

    fun onTransferCall(context: Context) {
        SessionData.instance().userData?.run {
            MediaAction.onTransferCall(
                context,
                conversationId = conversationId,
                isDirectCall = isDirectCall,
            )
        }
    }

    /**
     * Returns at once. The media id is read inside the coroutine, and the notification is
     * dismissed without waiting for the end request to be sent.
     */
    fun makeCallEnd(
        callAction: CallAction,
        isAutoReject: Boolean = false,
        throwable: Throwable? = null
    ) {
        scope.launch {
            val mediaId = SessionData.instance().userData?.mediaId
            makeCallEnd(callAction, mediaId, isAutoReject, throwable)
        }
        AVLibrary.endNotification()
    }

    suspend fun makeCallEnd(
        callAction: CallAction,
        mediaId: String?,
        isAutoReject: Boolean = false,
        throwable: Throwable? = null
    ) {
        val data = SessionData.instance().userData
        AVLogger.logInfo(TAG, "sendEndCall STARTED")
        // Wait up to 5 seconds until the call is allowed to end
        withTimeoutOrNull(5000) {
            // Checks once per second, so sending can lag up to about a second after the flag turns
            // true.
            while (!SessionData.instance().allowCallToEnd) {
                delay(1000)
            }
        }
        AVLogger.logInfo(TAG, "sendEndCall END ${SessionData.instance().allowCallToEnd}")

        // Sent whether or not the wait timed out. Without user data, the direct-call and transfer
        // flags become false and the conversation id is null.
        AVLibrary.sendEndCall(
            callAction = callAction,
            mediaId = mediaId,
            isDirectCall = data?.isDirectCall ?: false,
            conversationId = data?.conversationId,
            isTransferCall = data?.isTransferCall ?: false,
            isAutoReject = isAutoReject,
            throwable = throwable
        )

        // Reset to true so the next end request does not wait.
        SessionData.instance().allowCallToEnd = true
    }
}
