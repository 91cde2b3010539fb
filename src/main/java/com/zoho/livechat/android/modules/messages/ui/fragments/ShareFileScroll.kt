/*
 * After a share, clears focus from the message input and scrolls the chat to its bottom.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

internal object ShareFileScroll {

    fun scrollAfterShare(chatFragment: ChatFragment) {
        chatFragment.chatViewHolder.msgEditText.clearFocus()
        chatFragment.scrollToBottom()
    }
}
