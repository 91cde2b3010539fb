/*
 * Defines the errors handed to the app through the SDK's public callbacks, each a fixed code with
 * a message. The type extends the internal error, so it can be used wherever that error is
 * expected. DynamicError carries any other code and message.
 */
package com.zoho.livechat.android.modules.common.ui.result.entities

import com.zoho.livechat.android.modules.common.result.SalesIQResult

/**
 * Errors reported to the app through the SDK's public callbacks.
 */
open class SalesIQError(code: Int, message: String) : SalesIQResult.Error(code, message) {

    /**
     * 600 and 601 match the internal unknown and no-internet codes.
     */
    object UnknownError : SalesIQError(600, "Something went wrong")
    object NoInternet : SalesIQError(601, "No internet connection")
    object NotInitialised : SalesIQError(602, "The SDK is not initialised")
    object GeneralError : SalesIQError(603, "Something went wrong, please try again")
    /**
     * 7xx codes are call errors; 8xx are chat and bot errors.
     */
    object CallsDisabled : SalesIQError(701, "Calls are disabled")
    object CallNotAvailable : SalesIQError(702, "Call not available")
    object NoCallInProgress : SalesIQError(703, "No call in progress")
    object BotsTriggerFailed : SalesIQError(801, "Bot trigger failed")
    object WaitingForUserInputToStartChatAsPreChatFormEnabled : SalesIQError(802, "Waiting for the visitor to fill the pre-chat form")
    object ChatsDisabled : SalesIQError(803, "Chats are disabled")
    object AppOffline : SalesIQError(804, "No operator is online")

    class DynamicError(code: Int, message: String) : SalesIQError(code, message)

    /**
     * Overrides the internal error's text so the type name and both fields show in logs.
     */
    override fun toString(): String = "SalesIQError(code=$code, message=$message)"
}
