package com.zoho.zsiqavlibrary.openApi.helper

import android.app.Application
import android.content.Context
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVMetaData
import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVRtcpData
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.av.domain.useCase.UpdateConfigurationUseCase
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.di.ZSIQAVApplication
import com.zoho.zsiqavlibrary.openApi.mapper.toCoreCallState
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isNone
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import com.zoho.zsiqcore.av.listeners.StartRtcpCall
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.TransferMessageData
import com.zoho.zsiqcore.av.model.ZSIQConfigurations
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The core controller that handles lifecycle, call initialization,
 * and state observation.
 *
 * Usage:
 * ```
 * ZSIQAVCallHandler.create(application,callApi,initConfig)
 * ZSIQAVCallHandler.startCall(context, userData)
 * ```
 **/
object ZSIQAVCallHandler : KoinComponent {

    /**
     * Resolved by Koin on first use in updateConfiguration, so Koin must be ready before that
     * call.
     */
    private val updateConfigurationUseCase by inject<UpdateConfigurationUseCase>()

    private const val TAG = "ZSIQAVCallHandler"

    /**
     * Internal method to create and start AV call instance
     *
     * - Updates session data.
     * - Registers a start call listener.
     * - Triggers RTCP initialization through the call screen listener.
     */
    private suspend fun initiateCall(userData: ZSIQAVMetaData) =
        suspendCancellableCoroutine<Result<ZSIQAVStartCallListener>> { continuation ->
            SessionData.instance().addUserData(userData)
            // Set before the RTCP listener is registered; nothing in this file sets it back to
            // true.
            SessionData.instance().allowCallToEnd = false
            // AVLibrary holds only one start listener, so a second initiateCall made before this
            // one settles replaces it, and only the newer caller receives the outcome; the
            // replaced caller is failed at once rather than left waiting.
            AVLibrary.startRtcpCall?.onFailure(IllegalStateException("Replaced by a newer call"))
            AVLibrary.startRtcpCall = object : StartRtcpCall {
                override fun onFailure(error: Throwable) {
                    AVLogger.logDebug(TAG, "startCall - onFailure ${error.message}")
                    // The slot is cleared after resuming, so a repeated callback cannot resume
                    // this continuation a second time, which would throw IllegalStateException.
                    continuation.resume(Result.failure(error))
                    AVLibrary.startRtcpCall = null
                }

                override fun onSuccess() {
                    AVLogger.logDebug(TAG, "startCall - onSuccess")
                    // StartCallListenerImpl is returned to every successful caller rather than a
                    // per-call instance.
                    continuation.resume(Result.success(StartCallListenerImpl))
                    AVLibrary.startRtcpCall = null
                }
            }
            // If callScreenListener is null, nothing starts RTCP and this coroutine stays
            // suspended until its caller cancels it.
            AVLibrary.callScreenListener?.checkAndInitRtcp()
        }

    /**
     * Assigns the user described by the transfer data and ends the current call session.
     *
     * @param transferMessageData Data object containing the information
     *                            required to complete the user transfer.
     */
    fun assignUserAndEndCall(transferMessageData: TransferMessageData) =
        AVLibrary.EndAction.assignUserAndEndCall(transferMessageData)

    fun connectSocket() = AVLibrary.SocketConnections.connect()

    /**
     * Initializes the AV library.
     */
    fun create(application: Application, callApi: ZSIQCallApi, initConfig: InitConfig) {
        // The library is created first; the logging setting and the InitConfig are applied after
        // it.
        ZSIQAVApplication().create(application, callApi)
        AVLogger.enableLog(false, initConfig.isDebug)
        SessionData.instance().updateInitConfig(initConfig)
    }

    /**
     * Opens the ongoing call screen, or fails if no call is connected.
     **/
    fun enterFullScreen(context: Context): Result<Boolean> {
        // Any state other than none counts as an ongoing call here.
        return if (!ongoingCallState.isNone()) {
            AVLibrary.openOnGoingCallScreen(context)
            Result.success(true)
        } else Result.failure(Throwable(context.getString(R.string.call_not_connected)))
    }

    /**
     * Switches call UI into PiP mode.
     */
    fun enterPiPMode() = AVLibrary.enterPiPMode()

    /**
     * These getters read AVLibrary.MetaData on every access, so they always reflect its current
     * values.
     */
    val ongoingCallConversationID get() = AVLibrary.MetaData.conversationID
    val ongoingCallMediaId get() = AVLibrary.MetaData.mediaId

    /**
     * Get ongoing call state
     **/
    val ongoingCallState get() = AVLibrary.listenCallState().value

    fun initiateRTCP(data: ZSIQAVRtcpData) {
        // Does nothing when serviceListener is null.
        AVLibrary.serviceListener?.initCallApi(data)
    }

    /**
     * Check incoming call state
     *
     * - Returns `true` if there is an incoming call.
     *
     * - Returns `false` or `null` otherwise.
     */
    val isInComingCall get() = AVLibrary.isInComingCall()

    /**
     * This function ends the current call session and optionally closes the call UI.
     *
     * @param mediaId       The unique media session identifier, used to associate the call end with a specific session.
     * @param isScreenClose Indicates whether the call screen or activity should be closed after ending the call.
     */
    fun makeCallEnd(mediaId: String? = null, isScreenClose: Boolean = true, isAutoReject: Boolean = true) =
        AVLibrary.EndAction.makeCallEnd(mediaId, isScreenClose, isAutoReject)

    /**
     * Accepts an incoming call.
     */
    fun onAccept(context: Context?, callState: CallState) = AVLibrary.InComingCallAction.initiateCall(context, callState)

    fun onCallAccepted(): Unit = AVLibrary.InComingCallAction.onCallAccepted()

    /**
     * Rejects an incoming call.
     *
     * @param mediaId   The unique identifier for the incoming call session.
     */
    fun onCallRejected(mediaId: String?): Unit = AVLibrary.InComingCallAction.onCallRejected(mediaId)

    /**
     * Handles the case where an incoming call is missed.
     */
    fun onMissed(): Unit = AVLibrary.InComingCallAction.onMissed()

    /**
     * Observes live call state updates.
     *
     * Usage:
     *     val state = ZSIQAVCallHandler.onUpdateCallStatus().value
     *
     *     or
     *
     *     lifecycleScope.launch {
     *        ZSIQAVCallHandler.onUpdateCallStatus().collectLatest { state ->
     *            // Update UI based on call state
     *        }
     *     }
     */
    fun onUpdateCallStatus(): StateFlow<CallState> = AVLibrary.listenCallState()

    /**
     * Observes call state and timer updates together.
     *
     * @return Flow emitting Pair<CallState, String>
     *         where:
     *         - first  → Current call state
     *         - second → Timer string
     *
     **/
    fun onUpdateStatus(): Flow<Pair<com.zoho.zsiqcore.av.model.enumTypes.CallState, String>> {
        // combine emits only after both the state flow and the timer flow have produced a value,
        // then again whenever either changes.
        return AVLibrary.listenCallState().map { it.toCoreCallState() }.combine(AVLibrary.listenCallTimer()) { state, time ->
            state to time
        }
    }

    /**
     * Reinitiates the call with the given user data.
     **/
    suspend fun reInitiateCall(userData: ZSIQAVMetaData) =
        initiateCall(userData)

    fun setCallEndAlertMessage(message: String?) {
        AVLibrary.MetaData.setCallEndAlertMessage(message)
    }

    fun setCallState(callState: CallState) {
        // Sends the given state as is, without updating any queue or user data first.
        AVLibrary.sendCallState(callState)
    }

    fun setLocale(context: Context, language: String) {
        AVLibrary.setLocale(context, language)
    }

    /**
     * sets visibility of transfer call button
     *
     * @param show true to show the transfer button else hides it.
     **/
    fun setTransferCallVisibility(show: Boolean) {
        SessionData.instance().setTransferCallVisibility(showTransfer = show)
    }

    /**
     * Provides user information, such as email or conversation ID,
     * to the ongoing or upcoming AV call session.
     *
     * @param mediaId       A unique identifier associated with the current call session or conversation.
     * @param name          The display name of the user initiating or participating in the call.
     * @param location      An optional location or region string associated with the user.
     * @param conversationId The unique ID for the current conversation, if available.
     * @param profileImage   Optional profile image of the user.
     * @param userEmail     The email address of the user, if available.
     * @param isDirectCall  Indicates whether the call is a direct call.
     */
    fun setUserData(
        mediaId: String?, name: String?,
        location: String?, conversationId: String?,
        profileImage: Any? = null, userEmail: String? = null,
        isDirectCall: Boolean = false,
    ) = AVLibrary.MetaData.setUserData(
        mediaId, name, location,
        conversationId, profileImage, userEmail,
        isDirectCall,
    )

    /**
     * Displays the incoming call UI.
     *
     * Internally initiates [CallService] with the incoming call action.
     */
    fun showIncomingCall(context: Context?, isHighPriority: Boolean = true, metaData: ZSIQAVMetaData?) {
        metaData?.let { setUserData(it) }
        // When metaData is null, the service starts without any new user data being set.
        CallService.initiate(context, "incoming_call_action", isHighPriority = isHighPriority)
    }

    /**
     * Starts an AV call with the given user data.
     *
     * - Updates session data.
     * - Initiates [CallService].
     * - Starts the RTCP call with the given listener.
     */
    fun startCall(context: Context?, userData: ZSIQAVMetaData, onSuccess: StartRtcpCall) {
        // Here the session data is stored before the service starts, and the outcome goes to the
        // onSuccess callback instead of a returned Result.
        SessionData.instance().addUserData(userData)
        CallService.initiate(context)
        AVLibrary.startRtcpCall(onSuccess)
    }

    /**
     * Initiates an AV call using the provided [userData] in a suspending / coroutine style.
     *
     * This method wraps the internal call initialization flow into a coroutine-friendly API,
     * suspending execution until the call either succeeds or fails.
     *
     * - Initiates the call service.
     * - Inserts user metadata into SessionData.
     * - Waits for the internal RTCP call start callback.
     *
     * @param userData   The user metadata required to start the audio/video call.
     *
     * @return A Result containing ZSIQAVStartCallListener on success or Throwable on failure.
     *
     * Usage eg:
     * ```
     *   val result = ZSIQAVCallHandler.startCall(context, userData)
     *   result.onSuccess {
     *       // Call started successfully
     *   }.onFailure { error ->
     *        // Handle failure
     *   }
     * ```
     */
    suspend fun startCall(context: Context, userData: ZSIQAVMetaData): Result<ZSIQAVStartCallListener> {
        // The service is started before the session data is added and the RTCP start is awaited;
        // reInitiateCall skips this step and calls initiateCall directly.
        CallService.initiate(context)
        return initiateCall(userData)
    }

    /**
     * Ends the current call session and optionally updates the UI or service state.
     *
     * @param mediaId        The unique media session identifier, used to associate the call end with a specific session.
     * @param isScreenClose  Indicates whether the call screen or activity should be closed after ending the call.
     */
    fun updateCallEnd(mediaId: String? = null, isScreenClose: Boolean = true) = AVLibrary.EndAction.updateCallEnd(mediaId, isScreenClose)

    /**
     * Reports a failed call attempt.
     *
     * @param error     Error object containing details about the failure.
     *
     * @param log       A custom log message describing the reason or context of the failure.
     */
    fun updateCallFailed(error: Any? = null, log: String? = null) =
        AVLibrary.updateCallFailed(error, log)

    fun updateCallQueueState(queueName: Int, count: String, showQueueCount: Boolean) {
        // The queue count and its visibility are stored before the QUEUE state is sent, so
        // observers reacting to that state can read the new count.
        updateUserData(queueCount = count, showQueueCount = showQueueCount)
        val state = CallState.QUEUE
        // The queue name travels to observers as the QUEUE state's value.
        state.value = queueName
        AVLibrary.sendCallState(state)
    }

    /**
     * Updates the SDK configuration dynamically.
     *
     * @param zsiqConfigurations The configuration object containing SDK settings.
     */
    fun updateConfiguration(zsiqConfigurations: ZSIQConfigurations) {
        updateConfigurationUseCase.invoke(zsiqConfigurations)
    }

    /**
     * Update quickReplyMessages
     **/
    fun updateReplyMessages(messages: ArrayList<String>) =
        AVLibrary.MetaData.updateReplyMessages(messages)


    /**
     * Updates user-related metadata associated with the ongoing AV call session.
     *
     * All parameters are optional.
     *
     * @param mediaId An optional unique identifier for the call session or associated media.
     *
     * @param name The user's display name.
     *
     * @param location An optional region or location string related to the user.
     *
     * @param conversationId The conversation ID for the active chat/session, if any.
     *
     * @param profileImage Optional user profile image.
     *
     * @param userEmail The user’s email address, if available.
     *
     * @param queueCount A string representing the position or number of the user in the queue.
     *
     * @param isDirectCall Indicates whether the call is a direct call. Default is `null`.
     *
     * @param infoMessage Optional informational message shown on the call UI.
     *
     * @param transferMessage Optional data used when transferring a call.
     *
     * @param showQueueCount Whether to show the queue position indicator. Default is `null`.
     */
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
        showQueueCount: Boolean? = null,
    ) = AVLibrary.MetaData.updateUserData(
        mediaId, name, location, conversationId,
        profileImage, userEmail, queueCount, isDirectCall,
        infoMessage, transferMessage, showQueueCount,
    )

    /**
     * Overload that takes a whole ZSIQAVMetaData object, used by showIncomingCall.
     */
    fun setUserData(metaData: ZSIQAVMetaData) =
        AVLibrary.MetaData.setUserData(metaData)

}
