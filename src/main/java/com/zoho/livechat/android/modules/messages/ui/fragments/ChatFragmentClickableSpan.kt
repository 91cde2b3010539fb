package com.zoho.livechat.android.modules.messages.ui.fragments

import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Opens a policy link in a consent text.
 */
internal class ChatFragmentClickableSpan(private val url: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        LiveChatUtil.launchUrl(widget.context, url)
    }
}
