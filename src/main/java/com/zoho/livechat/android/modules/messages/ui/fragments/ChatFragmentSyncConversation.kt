/*
 * Passes the fragment's lanlaNixChat, which may be null, to CursorUtility.syncConversation.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.provider.CursorUtility

suspend fun ChatFragment.syncConversationForChat() {
    CursorUtility.syncConversation(lanlaNixChat)
}
