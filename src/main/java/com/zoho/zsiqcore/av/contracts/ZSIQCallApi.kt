/*
 * The host implements this interface so the AV library can report call events, connect and
 * disconnect the socket, and ask for dialogs. Most event methods are suspend functions and must be
 * called from a coroutine. onHold, onReInitiateCall, onStateChange and onTransferCall have empty
 * default bodies, so a host overrides them only when it needs to.
 */
package com.zoho.zsiqcore.av.contracts

import android.content.Context
import com.zoho.zsiqcore.av.listeners.AlertDialogType
import com.zoho.zsiqcore.av.listeners.ZSIQEventCompletionListener
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState

/**
 * Callbacks from the AV library to the host: call events to report to the server, the socket
 * and the dialogs the host shows.
 */
public interface ZSIQCallApi {

    public suspend fun checkStatus(mediaId: String?): String

    public suspend fun connectSocket()

    public fun disConnectSocket()

    public suspend fun onAccept(mediaId: String?, conversationId: String?, isDirectCall: Boolean, isTransferCall: Boolean)

    public suspend fun onCallConnected(mediaId: String?)

    public suspend fun onCallEnded(
        callAction: CallAction,
        mediaId: String?,
        isDirectCall: Boolean,
        conversationId: String?,
        isTransferCall: Boolean,
        isAutoReject: Boolean,
        throwable: Throwable?
    )

    public suspend fun onHold(mediaId: String, isOnHold: Boolean) {}

    public suspend fun onInvite(mediaId: String?)

    public suspend fun onReInitiateCall(isDirectCall: Boolean, chatId: String?) {}

    public fun onReplyMessageAction(context: Context, conversationId: String?, mediaId: String?, message: String?)

    public fun onStateChange(callState: CallState) {}

    public fun onTransferCall(context: Context, mediaId: String?, isDirectCall: Boolean) {}

    /**
     * The host reports the user's answer through listener as a Boolean; data is typed Any?, so its
     * content is not fixed here.
     */
    public fun showAlertDialog(
        context: Context,
        alertDialogType: AlertDialogType,
        data: Any?,
        listener: ZSIQEventCompletionListener<Boolean>
    )
}
