package com.zoho.livechat.android.modules.messages.ui.fragments

import android.view.View
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.ApiResponseCallback
import com.zoho.livechat.android.utils.MobilistenUtil

/**
 * Outcome of asking for an operator instead of the bot: on failure the offer shows again.
 */
internal class ChatTransferCallback(private val fragment: ChatFragment) : ApiResponseCallback {
    override fun onSuccess() = Unit

    override fun onError(chatId: String?, errorCode: Int, errorMessage: String?) {
        if (fragment.isAdded) fragment.chatViewHolder.botChatTransferLayout.visibility = View.VISIBLE
        if (errorMessage != null) MobilistenUtil.showToast(errorMessage) else MobilistenUtil.showToast(R.string.mobilisten_general_failure_error)
    }

    override fun onComplete() = Unit
}
