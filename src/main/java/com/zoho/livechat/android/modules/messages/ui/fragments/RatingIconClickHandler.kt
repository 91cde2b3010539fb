/*
 * Opens the feedback dialog for a rated message with its rating preselected as an integer, but
 * only when the message carries a rating and the view model reports feedback as not expired.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

internal class RatingIconClickHandler(private val message: Message, private val fragment: ChatFragment) {
    suspend operator fun invoke() {
        if (message.attachment?.rating == null) return
        val expired = fragment.chatViewModel.isFeedbackExpired()
        if (!expired) {
            LiveChatUtil.showFeedbackDialog(fragment.view?.context, fragment.lanlaNixChat, message.attachment!!.rating!!.toInt())
        }
    }
}
