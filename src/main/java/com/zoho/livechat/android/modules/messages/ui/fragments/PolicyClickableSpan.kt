package com.zoho.livechat.android.modules.messages.ui.fragments

import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Opens the translation policy from the consent dialog of the chat screen.
 */
internal class PolicyClickableSpan(private val url: String?, private val fragment: ChatFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        LiveChatUtil.launchUrl(fragment.context ?: widget.context, url)
    }
}
