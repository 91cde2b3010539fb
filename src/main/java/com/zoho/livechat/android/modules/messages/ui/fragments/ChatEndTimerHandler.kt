/*
 * Ends a chat's timer and refreshes the fragment's timer display from freshly loaded chat data. An
 * optional prediction request runs first, then the view model call, then a reload of the chat on
 * the IO dispatcher, and finally the fragment's timer handler receives the reloaded values.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.api.PredictMessageStatus
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.toIntOrZero
import com.zoho.salesiqembed.ktx.toLongOrZero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatEndTimerHandler(private val fragment: ChatFragment, private val chat: SalesIQChat?) {
    suspend operator fun invoke() {
        if (fragment.lanlaNixChat?.timerEndTime.toIntOrZero()>0) {
            PredictMessageStatus(fragment.lanlaNixChat?.visitorid, fragment.chatViewHolder.msgEditText.text?.toString(), LiveChatUtil.getSID(), fragment.lanlaNixChat?.chid).request()
        }
        // Throws if the chat given to the constructor is null.
        fragment.chatViewModel.endChatTimer(chat!!.chid)
        fragment.lanlaNixChat = withContext(Dispatchers.IO) { LiveChatUtil.getChat(chat.chid) }
        fragment.handleEndChatStartTimer(fragment.lanlaNixChat?.timerStartTime.toLongOrZero(), fragment.lanlaNixChat?.timerEndTime.toIntOrZero())

    }
}
