/*
 * Maps an internal error code to a typed error that carries the string resource shown to the
 * visitor. getErrorData first checks the no-internet code, then searches only the errors of the
 * given module, and falls back to GeneralError. The nested sealed classes group the codes each
 * module can report.
 */
package com.zoho.livechat.android.modules.common.ui.entities

import androidx.annotation.StringRes
import com.zoho.livechat.android.R
import com.zoho.livechat.android.constants.SalesIQConstants
import com.zoho.livechat.android.modules.common.result.SalesIQResult

/**
 * What a server or SDK error code means for a module, with the text shown for it.
 */
sealed class SalesIQError(val code: Int, @StringRes val stringResourceId: Int) {

    /**
     * Messages and Calls have no error list in getErrorData, so they only ever get NoInternet or
     * GeneralError.
     */
    enum class Module {
        Conversations,
        Trigger,
        Messages,
        Calls
    }

    /**
     * Shares code 600 with the result type, and is also the fallback for any unmatched code.
     */
    object GeneralError : SalesIQError(SalesIQResult.UNKNOWN_ERROR_CODE, R.string.mobilisten_general_failure_error)

    object NoInternet : SalesIQError(SalesIQResult.NO_INTERNET_ERROR_CODE, R.string.livechat_common_nointernet)

    sealed class Conversations(code: Int, @StringRes stringResourceId: Int) : SalesIQError(code, stringResourceId) {
        object CannotCreateNewConversationAsEmbedIsOffline : Conversations(SalesIQConstants.Error.EMBED_OFFLINE, R.string.siq_error_conversation_embed_offline)
        object ConnectedChatCannotBeMissed : Conversations(SalesIQConstants.Error.CONNECTED_CHAT_CANT_BE_MISSED, R.string.siq_error_connected_chat_cannot_be_missed)
        object ConversationNotFound : Conversations(SalesIQConstants.Error.INVALID_CONVERSATION_ID, R.string.siq_error_conversation_not_found)
        object MandatoryFieldMissing : Conversations(SalesIQConstants.Error.MANDATORY_FIELD_MISSING, R.string.siq_error_mandatory_field_missing)
    }

    sealed class Trigger(code: Int, @StringRes stringResourceId: Int) : SalesIQError(code, stringResourceId) {
        object TriggerNotAvailable : Trigger(SalesIQConstants.Error.TRIGGER_NOT_AVAILABLE, R.string.siq_error_trigger_not_available)
    }

    companion object {
        /**
         * Built on first use and then reused; its order decides which object wins if two share a
         * code.
         */
        private val conversationErrors by lazy {
            listOf(
                Conversations.CannotCreateNewConversationAsEmbedIsOffline,
                Conversations.ConnectedChatCannotBeMissed,
                Conversations.ConversationNotFound,
                Conversations.MandatoryFieldMissing
            )
        }

        /**
         * Maps an error code to the module's error; an unknown code is a [GeneralError].
         */
        @JvmStatic
        fun getErrorData(error: SalesIQResult.Error, module: Module): SalesIQError {
            // Code 601 maps to NoInternet for every module, before any module list is searched.
            if (error.code == SalesIQResult.NO_INTERNET_ERROR_CODE) return NoInternet
            val candidates: List<SalesIQError> = when (module) {
                Module.Conversations -> conversationErrors
                Module.Trigger -> listOf(Trigger.TriggerNotAvailable)
                else -> emptyList()
            }
            // Example: a Trigger error with the trigger-not-available code gives
            // TriggerNotAvailable; the same code under Messages gives GeneralError.
            return candidates.firstOrNull { it.code == error.code } ?: GeneralError
        }
    }
}
