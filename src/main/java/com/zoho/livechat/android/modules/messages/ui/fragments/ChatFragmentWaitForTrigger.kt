/*
 * Reports a BotsTriggerFailed failure to the start-chat callback for the given conversation id. It
 * then clears the stored acknowledgement id if it matches that id.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper

suspend fun waitForTriggerAcknowledgement(currentConversationId: String?) {
    // The result passed here is always a failure.
    ConversationsHelper.invokeStartChatCallback(
        currentConversationId,
        SalesIQResult.failure(SalesIQError.BotsTriggerFailed)
    )
    ConversationsHelper.clearStartChatAcknowledgementIdIfMatches(currentConversationId)
}
