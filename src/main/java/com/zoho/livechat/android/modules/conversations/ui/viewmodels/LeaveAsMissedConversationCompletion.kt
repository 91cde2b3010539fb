/*
 * Wraps onChatCreated in a suspend lambda that passes the given chat when invoked.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import com.zoho.livechat.android.models.SalesIQChat

internal fun leaveAsMissedConversationCompletion(
    onChatCreated: (SalesIQChat?) -> Unit,
    chat: SalesIQChat?,
): suspend () -> Unit = {
    onChatCreated(chat)
}
