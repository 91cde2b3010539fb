package com.zoho.zsiqcore.av.contracts

import android.app.Application
import android.content.Context
import android.widget.LinearLayout

import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.config.StatusBarConfig
import com.zoho.zsiqcore.av.listeners.StartRtcpCall
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.TransferMessageData
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import com.zoho.zsiqcore.av.model.ZSIQConfigurations
import com.zoho.zsiqcore.av.model.enumTypes.CallState

import kotlinx.coroutines.flow.Flow

/**
 * Contract interface for initializing and managing Av chat sessions.
 *
 * This interface defines the core operations that can be performed on a chat session,
 * including starting, ending, updating the call state, and handling responses.
 * It acts as the communication layer between the host application and the chat library.
 */
public interface ZSIQAVContract {

    // ─────────────────────────────────────────────────────────────────────────
    // Initialization
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Creates and initializes the AV Chat session.
     *
     * @param application The host [Application] instance.
     * @param callApi     The [ZSIQCallApi] instance for making API calls.
     * @param initConfig  The initialization configuration for the AV session.
     */
    public fun create(
        application: Application,
        callApi: ZSIQCallApi,
        initConfig: InitConfig
    )

    // ─────────────────────────────────────────────────────────────────────────
    // Configuration
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Updates the configuration for the AV Chat session.
     *
     * @param zsiqConfigurations The new configurations to apply.
     */
    public fun updateConfiguration(zsiqConfigurations: ZSIQConfigurations)

    // ─────────────────────────────────────────────────────────────────────────
    // Call Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Re-initiates the call with the given metadata.
     *
     * @param metaData Data required to start the media.
     *
     * @return A [kotlin.Result] wrapping a [ZSIQAVStartCallListener].
     */
    public suspend fun reInitiateCall(metaData: ZSIQAVMetaData): kotlin.Result<ZSIQAVStartCallListener>

    /**
     * Starts the call with a callback listener for call events.
     *
     * @param context   The [Context] to use for the call.
     * @param metaData  The [ZSIQAVMetaData] data required to start the media.
     * @param startCall The [StartRtcpCall] callback to handle call state updates.
     */
    public fun startCall(context: Context, metaData: ZSIQAVMetaData, startCall: StartRtcpCall)

    /**
     * Initiates the call from the host application.
     *
     * @param context  The [Context] to use for the call.
     * @param metaData The [ZSIQAVMetaData] data required to start the media.
     *
     * @return A [kotlin.Result] wrapping a [ZSIQAVStartCallListener].
     */
    public suspend fun startCall(context: Context, metaData: ZSIQAVMetaData): kotlin.Result<ZSIQAVStartCallListener>

    /**
     * Handles actions when the call is accepted.
     */
    public fun onCallAccepted()

    /**
     * Handles actions when an incoming call is missed.
     */
    public fun onMissed()

    /**
     * Makes the call end from the host application.
     *
     * @param mediaId        The unique identifier of the media.
     * @param isScreenClose  Whether the screen is closing.
     * @param isAutoReject   Whether this was an automatic rejection.
     */
    public fun makeCallEnd(mediaId: String? = null, isScreenClose: Boolean = true, isAutoReject: Boolean = false)

    // ─────────────────────────────────────────────────────────────────────────
    // Incoming Call
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Sends user information for an incoming call to initialize the session.
     *
     * @param context        The [Context] to use for the call.
     * @param isHighPriority Whether the call is high priority.
     * @param metaData       The [ZSIQAVMetaData] data required to start the media of incoming call.
     */
    public fun showIncomingCall(context: Context?, isHighPriority: Boolean = true, metaData: ZSIQAVMetaData? = null)

    /**
     * Handles call acceptance or rejection from the host application.
     *
     * @param context   The [Context] to use for the call action.
     * @param callState The accept or reject state as a [CallState].
     */
    public fun onAccept(context: Context?, callState: CallState)

    /**
     * Handles call rejection.
     *
     * @param mediaId The unique identifier of the media to reject.
     */
    public fun onCallRejected(mediaId: String?)

    // ─────────────────────────────────────────────────────────────────────────
    // Transfer
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Sets visibility for the call transfer option.
     *
     * @param show Whether the transfer option should be shown.
     */
    public fun setTransferCallVisibility(show: Boolean)

    /**
     * Assigns a new user to the call and ends the current session.
     *
     * @param transferMessageData The [TransferMessageData] containing the transfer message.
     */
    public fun assignUserAndEndCall(transferMessageData: TransferMessageData)

    /**
     * Updates the transfer message content.
     *
     * @param data The [TransferMessageData] containing the transfer message.
     */
    public fun updateTransferMessage(data: TransferMessageData)

    // ─────────────────────────────────────────────────────────────────────────
    // Call State Updates
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Updates the status of the call from the host application.
     *
     * @return A [Flow] emitting pairs of [CallState] and a [String].
     */
    public fun onUpdateStatus(): Flow<Pair<CallState, String>>

    /**
     * Updates the call status from the host application.
     *
     * @return A [Flow] emitting [CallState] values.
     */
    public fun onUpdateCallStatus(): Flow<CallState>

    /**
     * Updates the call state from external sources.
     *
     * @param callState The [CallState] to set.
     */
    public fun setCallState(callState: CallState)

    /**
     * Updates caller details from the host.
     *
     * @param mediaId        The unique identifier of the media.
     * @param name           The caller's name.
     * @param location       The caller's location.
     * @param conversationId The unique conversation identifier.
     * @param profileImage   The caller's profile image.
     * @param userEmail      The caller's email address.
     * @param queueCount     The caller's queue count.
     * @param isDirectCall   Whether this is a direct call.
     */
    public fun updateUserData(mediaId: String? = null, name: String? = null, location: String? = null, conversationId: String? = null, profileImage: Any? = null, userEmail: String? = null, queueCount: String? = null, isDirectCall: Boolean? = null)

    /**
     * Updates RTCP data for the call.
     *
     * @param data The [ZSIQAVRtcpData] to initiate.
     */
    public fun initiateRTCP(data: ZSIQAVRtcpData)

    /**
     * Updates a call failure status from the host application.
     *
     * @param error The error that caused the failure.
     * @param log   Additional log information.
     */
    public fun updateCallFailed(error: Any? = null, log: String? = null)

    /**
     * Updates a call end action from the host application.
     *
     * @param mediaId        The unique identifier of the media.
     * @param isScreenClose  Whether the screen is closing.
     */
    public fun updateCallEnd(mediaId: String? = null, isScreenClose: Boolean = true)

    // ─────────────────────────────────────────────────────────────────────────
    // Properties
    // ─────────────────────────────────────────────────────────────────────────

    /** The current call state from the host application. */
    public val ongoingCallState: CallState

    /** Whether the ongoing call is an incoming call. */
    public val isInComingCall: Boolean?

    /** The media ID of the ongoing call. */
    public val ongoingCallMediaId: String?

    /** The conversation ID of the ongoing call. */
    public val ongoingCallConversationID: String?

    // ─────────────────────────────────────────────────────────────────────────
    // UI
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Updates the user data for the call.
     *
     * @param metaData The [ZSIQAVMetaData] containing user data.
     */
    public fun setUserData(metaData: ZSIQAVMetaData)

    /**
     * Updates the user data for the call.
     *
     * @param mediaId        The unique identifier of the media.
     * @param name           The caller's name.
     * @param location       The caller's location.
     * @param conversationId The unique conversation identifier.
     * @param profileImage   The caller's profile image.
     * @param userEmail      The caller's email address.
     * @param isDirectCall   Whether this is a direct call. (default: false)
     */
    @Deprecated(
        message = "This method is deprecated",
        replaceWith = ReplaceWith("Use setUserData(ZSIQAVMetaData())"),
    )
    /**
     * Unlike the other parameters, name has no default and cannot be null. Because it follows the
     * defaulted mediaId, callers who skip mediaId must pass name as a named argument. isDirectCall
     * defaults to false here, while updateUserData takes a nullable isDirectCall that defaults to
     * null. Implementations inherit these defaults and cannot redeclare them in their overrides.
     */
    public fun setUserData(mediaId: String? = null, name: String, location: String? = null, conversationId: String? = null, profileImage: Any? = null, userEmail: String? = null, isDirectCall: Boolean = false)

    /**
     * Updates the call end alert message.
     *
     * @param message The message to display after ending the call.
     */
    public fun setCallEndAlertMessage(message: String?)

    /**
     * Updates the list of reply messages for the call.
     *
     * @param replyMessages The list of [String] messages.
     */
    public fun updateReplyMessages(replyMessages: ArrayList<String>)

    /**
     * Updates the information message with a duration.
     *
     * @param message The information message to display.
     * @param duration The duration in milliseconds.
     */
    public suspend fun updateInfoMessage(message: String, duration: Long = 4000)

    /**
     * Gets the status bar for the call.
     *
     * @param context The [Context] to use for the status bar.
     * @param statusBarConfig The [StatusBarConfig] containing the status bar configuration.
     */
    public fun getCallStatusBar(context: Context, statusBarConfig: StatusBarConfig): LinearLayout

    /**
     * Enters Picture-in-Picture (PiP) mode.
     */
    public fun enterPiPMode()

    /**
     * Enters full-screen mode for the call.
     *
     * @param context The [Context] to use for the call.
     * @return A [kotlin.Result] describing the outcome.
     */
    public fun enterFullScreen(context: Context): kotlin.Result<Unit>

    /**
     * Sets the language for the call.
     *
     * @param context  The [Context] to use.
     * @param language The language code.
     */
    public fun setLocale(context: Context, language: String)

    /**
     * Connects to the socket for the AV Chat session.
     */
    public fun connectSocket()
}
