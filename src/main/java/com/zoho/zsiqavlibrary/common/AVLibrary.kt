/*
 * Connects the call screen, the call service and a host-supplied ZSIQCallApi through one
 * process-wide singleton. The host sets the listeners and the API, then drives calls through the
 * nested groups for metadata, incoming-call handling, media, ending and sockets. Most methods
 * forward to zsiqCallApi, serviceListener or callScreenListener with safe calls, so a call made
 * before that target is set does nothing. Session details such as mediaId and conversationId are
 * read from SessionData.instance() when each method runs. Suspending work started from non-suspend
 * methods is launched on scope.
 */
package com.zoho.zsiqavlibrary.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVMetaData
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallStatusRepository
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.av.domain.listeners.CallScreenListener
import com.zoho.zsiqavlibrary.av.domain.listeners.ServiceListener
import com.zoho.zsiqavlibrary.av.domain.useCase.UpdateUserDataUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.EndCallAfterAssignOtherUserUseCase
import com.zoho.zsiqavlibrary.openApi.mapper.toCoreCallState
import com.zoho.zsiqavlibrary.ui.CallActivity
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import com.zoho.zsiqcore.av.listeners.AlertDialogType
import com.zoho.zsiqcore.av.listeners.StartRtcpCall
import com.zoho.zsiqcore.av.listeners.ZSIQEventCompletionListener
import com.zoho.zsiqcore.av.model.TransferMessageData
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import java.util.WeakHashMap
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Being a Kotlin object, every listener stored here lives for the whole process, and the lint
 * suppression covers those long-lived references.
 */
@SuppressLint("StaticFieldLeak")
object AVLibrary : KoinComponent {

    /**
     * Set by startRtcpCall(listener) and fired later when startRtcpCall() is called with no
     * argument.
     */
    var startRtcpCall: StartRtcpCall? = null
    var serviceListener: ServiceListener? = null
    var zsiqCallApi: ZSIQCallApi? = null
    var callScreenListener: CallScreenListener? = null
    const val ACTION_REJECT_CALL = "av_reject_action"
    const val ACTION_END_CALL = "av_end_action"
    const val ACTION = "av_action"
    private const val TAG = "AVLibrary"


    /**
     * Keys are held weakly, so an entry can vanish once its key string is no longer strongly
     * reachable elsewhere.
     */
    var zsiqCallApiMap: WeakHashMap<String, ZSIQCallApi> = WeakHashMap()

    // Inject from Koin
    private val updateUserDataUseCase: UpdateUserDataUseCase by inject()
    /**
     * Koin's inject() is lazy, so these are resolved on first access, and Koin must be started
     * before any method touches them.
     */
    private val callRepository: CallRepository by inject()
    private val endCallAfterAssignOtherUserUseCase: EndCallAfterAssignOtherUserUseCase by inject()
    internal val callStatusRepository: CallStatusRepository by inject()

    fun showAlertDialog(
        context: Context,
        alertDialogType: AlertDialogType,
        permissions: List<String>? = null,
        onResult: (Boolean) -> Unit
    ) {
        AVLogger.logInfo(TAG, "onResult: START - $alertDialogType | $permissions", true)
        // The caller's callback only runs when the API reports back; while zsiqCallApi is null,
        // onResult is never invoked.
        zsiqCallApi?.showAlertDialog(context, alertDialogType, permissions, object :
            ZSIQEventCompletionListener<Boolean> {
            override fun onResult(result: Boolean, error: String?) {
                AVLogger.logInfo(TAG, "onResult: $result - $error - $alertDialogType", true)
                onResult(result)
            }
        })
    }

    // region: Call State

    fun listenCallState() = callRepository.currentCallStateFlow

    fun listenCallTimer() = callRepository.callStatusBarTimer

    /**
     * error and log only go to the log; the state sent is CALL_FAILED in every case.
     */
    fun updateCallFailed(error: Any? = null, log: String? = null) {
        AVLogger.logInfo(TAG, "updateCallFailed: Error:$error - log:$log")
        sendCallState(CallState.CALL_FAILED)
    }
    // endregion

    // region: Permission Management

    fun requestPermission() {
        callScreenListener?.onRequestPermission()
    }

    // endregion

    // region: Device Settings

    fun setLocale(context: Context, language: String) {
        LocaleHelper.setLocale(context, language)
    }

    // endregion

    // region: Service Communication
    fun closeScreen() {
        callScreenListener?.onCloseScreen()
    }

    fun endNotification() {
        serviceListener?.endNotification()
    }

    fun enterPiPMode() {
        callScreenListener?.enterPiPMode()
    }

    fun isInComingCall() = SessionData.instance().isIncoming

    fun onMeetingStarted() {
        scope.launch {
            // mediaId is read when the coroutine runs, not when onMeetingStarted is called.
            zsiqCallApi?.onInvite(SessionData.instance().userData?.mediaId)
        }
    }

    suspend fun checkCallStatus(): String {
        // Returns an empty string when no API is set or it returns null, so callers should treat
        // an empty result as no status.
        return (zsiqCallApi?.checkStatus(SessionData.instance().userData?.mediaId) ?: "")
            .apply {
                AVLogger.logDebug(TAG, "checkCallStatus: $this")
            }
    }

    fun openOnGoingCallScreen(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or
        // the application.
        val intent = Intent(context, CallActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun sendCallState(state: CallState) {
        AVLogger.logInfo(TAG, "sendCallState: $state $serviceListener \n ", true)
        serviceListener?.sendCallState(state)
    }

    /**
     * This is declared as an extension inside AVLibrary, so callers need AVLibrary in scope, for
     * example with(AVLibrary) { initAPIEvent(api) }. It must run before any forwarding to
     * zsiqCallApi takes effect.
     */
    fun AVLibrary.initAPIEvent(callApiDelegate: ZSIQCallApi) {
        zsiqCallApi = callApiDelegate
    }

    suspend fun sendEndCall(
        callAction: CallAction,
        mediaId: String?,
        isDirectCall: Boolean,
        conversationId: String?,
        isTransferCall: Boolean,
        isAutoReject: Boolean,
        throwable: Throwable?
    ) {
        zsiqCallApi?.onCallEnded(
            callAction,
            mediaId,
            isDirectCall,
            conversationId,
            isTransferCall,
            isAutoReject,
            throwable
        )
    }

    fun updateCallSateListener(callState: CallState) {
        // Converts the library's CallState to the core module's state before handing it to the
        // host API.
        zsiqCallApi?.onStateChange(callState.toCoreCallState())
    }

    // endregion

    object MetaData {
        fun setUserData(
            mediaId: String?,
            name: String?,
            location: String?,
            conversationId: String?,
            profileImage: Any? = null,
            userEmail: String? = null,
            isDirectCall: Boolean = false,
        ) {
            // Replaces the session's user data with a fresh ZSIQAVMetaData; fields left at their
            // defaults become null or false instead of keeping earlier values.
            SessionData.instance()
                .addUserData(
                    ZSIQAVMetaData(
                        mediaId,
                        name,
                        location,
                        conversationId,
                        profileImage,
                        userEmail,
                        isDirectCall
                    )
                )
            AVLogger.logDebug(TAG, "setMetaData: RTCP ${SessionData.instance().userData}")

        }

        fun setUserData(metaData: ZSIQAVMetaData) {
            SessionData.instance().addUserData(metaData)
            AVLogger.logDebug(TAG, "setMetaData: RTCP ${SessionData.instance().userData}")
        }

         /**
          * Gives null whenever the call service is inactive, even if SessionData still holds user
          * data from an earlier call.
          */
         val mediaId: String?
            get() {
                return if (callRepository.isServiceActive) {
                    SessionData.instance().userData?.mediaId
                } else {
                    null
                }
            }

         val conversationID: String?
            get() {
                return if (callRepository.isServiceActive) {
                    SessionData.instance().userData?.conversationId
                } else {
                    null
                }
            }

        fun updateUserData(
            mediaId: String? = null,
            name: String? = null,
            location: String? = null,
            conversationId: String? = null,
            profileImage: Any? = null,
            userEmail: String? = null,
            queueCount: String? = null,
            isDirectCall: Boolean? = null,
            infoMessage: InfoMessageData? = null,
            transferMessage: TransferMessageData? = null,
            showQueueCount: Boolean? = null
        ) {
            // Every argument defaults to null and is passed through unchanged; how a null field is
            // treated is decided by the use case.
            updateUserDataUseCase(
                mediaId,
                name,
                location,
                conversationId,
                profileImage,
                userEmail,
                queueCount,
                isDirectCall,
                infoMessage,
                transferMessage,
                showQueueCount
            )
        }

        fun setCallEndAlertMessage(message: String?) {
            SessionData.instance().callEndAlertMessage = message
        }

        fun updateReplyMessages(messages: ArrayList<String>) {
            AVLogger.logDebug(TAG, "updateReplyMessages: ${messages.size}")
            // The list is stored as given, not copied, so later changes to it by the caller show
            // up in the session.
            SessionData.instance().replyActionMessages = messages
        }
    }

    fun startRtcpCall(listener: StartRtcpCall? = null) {
        // Registering a listener does not fire it. A later call with no argument invokes onSuccess
        // on the stored listener. So startRtcpCall(l) followed by startRtcpCall() calls
        // l.onSuccess() once.
        listener?.let {
            startRtcpCall = it
        } ?: startRtcpCall?.onSuccess()
    }

    object InComingCallAction {
        fun initiateCall(context: Context?, callState: CallState) {
            // When a service listener exists, the running service gets the state name. Otherwise
            // CallService is started with the outgoing_call_action string and the state.
            serviceListener?.initCall(callState.name, true) ?: CallService.initiate(
                context,
                "outgoing_call_action",
                callState,
                true
            )
        }

        // region: Call Handling Functions
        var isAccepted = false
        /**
         * isAccepted records that acceptance started on this device, so the later onCallAccepted
         * does not close the screen. The state becomes CONNECTING before the API is told, and the
         * API is skipped when the session has no user data.
         */
        fun onAccept() {
            isAccepted = true
            serviceListener?.startOutgoingCallNotification(false)
            sendCallState(CallState.CONNECTING)
            scope.launch {
                SessionData.instance().userData?.let {
                    zsiqCallApi?.onAccept(
                        it.mediaId,
                        it.conversationId,
                        it.isDirectCall,
                        it.isTransferCall
                    )
                }
            }
        }

        fun onCallRejected(mediaId: String?) {
            SessionData.isCurrentSession(mediaId) {
                scope.launch {
                    closeScreen()
                    serviceListener?.endNotification()
                    zsiqCallApi?.disConnectSocket()
                }
                // Makes the lambda's result Unit rather than the Job returned by launch.
                Unit
            }

        }

        fun onCallAccepted() {
            scope.launch {
                // Acceptance begun here by onAccept just clears the flag for the next call. An
                // acceptance reported without it closes the screen and the notification.
                if (isAccepted) {
                    isAccepted = false
                } else {
                    closeScreen()
                    serviceListener?.endNotification()
                }
            }
        }

        fun onMissed() {
            // The screen is told the call ended before the notification is removed.
            callScreenListener?.updateCallEnd()
            serviceListener?.endNotification()
        }

        fun onCallConnected(mediaId: String?) {
            scope.launch {
                zsiqCallApi?.onCallConnected(mediaId)
            }
        }

        fun onReplyMessage(
            context: Context,
            message: String?,
            conversationId: String?,
            mediaId: String?
        ) {
            // Runs synchronously, unlike most API calls here, which are launched on scope.
            zsiqCallApi?.onReplyMessageAction(context, conversationId, mediaId, message)
        }
    }

    object MediaAction {
        suspend fun onHold(mediaId: String, value: Boolean) {
            // Suspends, so it must be called from a coroutine; it is a no-op while zsiqCallApi is
            // null.
            zsiqCallApi?.onHold(mediaId, value)
        }

        fun onTransferCall(context: Context, conversationId: String?, isDirectCall: Boolean) {
            zsiqCallApi?.onTransferCall(context, conversationId, isDirectCall)
        }
    }

    object EndAction {
        fun assignUserAndEndCall(transferMessageData: TransferMessageData) {
            // Forwards the transfer details to the use case, which performs the assignment and
            // ending.
            endCallAfterAssignOtherUserUseCase(transferMessageData)
        }

        /**
         * Asks the service to invoke call end and treats the end as an auto-reject unless told
         * otherwise.
         */
        fun makeCallEnd(mediaId: String? = null, isScreenClose: Boolean = true, isAutoReject: Boolean = true) {
            endCall(mediaId, isScreenClose, true, isAutoReject)
        }
        /**
         * Passes invokeCallEnd and isAutoReject as false, so the service ends the call without
         * either flag.
         */
        fun updateCallEnd(mediaId: String? = null,isScreenClose: Boolean = true) {
            endCall(mediaId, isScreenClose, false, false)
        }
        private fun endCall(mediaId: String?, isScreenClose: Boolean, invokeCallEnd: Boolean,isAutoReject: Boolean) {
            // The session's mediaId and the given one are handed to isCurrentSession together with
            // the steps to run. Inside, the service ends first, then the screen closes if
            // requested, and the notification always goes last.
            SessionData.isCurrentSession(mediaId) {
                serviceListener?.endCall(invokeCallEnd, isAutoReject)
                if (isScreenClose) closeScreen()
                endNotification()
            }
        }
    }


    object SocketConnections {
        fun connect(checkStatus: Boolean = true) {
            AVLogger.logDebug(TAG, "SocketConnections connect: ")
            // The status check runs after connectSocket returns, in the same coroutine, so it
            // never starts before the connect attempt. Passing checkStatus false skips it.
            scope.launch {
                zsiqCallApi?.connectSocket()
                if (checkStatus){
                    callStatusRepository.checkCallStatus()
                }
            }
        }

        fun disConnect() {
            AVLogger.logDebug(TAG, "SocketConnections disConnect: ")
            // Launched so callers on the main thread don't block; no status check follows a
            // disconnect.
            scope.launch {
                zsiqCallApi?.disConnectSocket()
            }
        }
    }

}
