package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.Intent
import com.zoho.livechat.android.api.ApiResponseCallback
import com.zoho.livechat.android.comm.ChatMessageHandler

/**
 * Tells the chat screen whether the transcript was mailed; the screen shows it as a toast.
 */
internal class EmailTranscriptListener(private val fragment: ChatFragment) : ApiResponseCallback {
    override fun onSuccess() = report(true)

    override fun onError(chatId: String?, errorCode: Int, errorMessage: String?) = report(false)

    override fun onComplete() = Unit

    private fun report(sent: Boolean) {
        ChatMessageHandler.sendBroadcast(
            Intent("receivelivechat").putExtra("message", "refreshchat")
                .putExtra("chid", fragment.lanlaNixChat?.chid).putExtra("sentmail", sent)
        )
    }
}
