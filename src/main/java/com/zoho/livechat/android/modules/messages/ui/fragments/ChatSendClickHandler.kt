/*
 * Decides how a typed message is sent. Outside a form context, the message goes straight to the
 * no-form send path when the form messages for the department are all received or the pre-chat
 * form API is off. Otherwise the regular send path runs, behind a GDPR consent dialog when consent
 * is required.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.hide

internal class ChatSendClickHandler(private val fragment: ChatFragment, private val enteredMessage: String) {

    operator fun invoke() {
        if(!LiveChatUtil.isFormContextStarted()) {
            val predictMessagePolicy = if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                fragment.chatViewModel.isAllFormMessagesReceived(fragment.lanlaNixChat?.deptid)
            } else {
                true
            }
            if(predictMessagePolicy) {
                fragment.handleSendButtonClickNoForm(enteredMessage)
                return
            }
        }
        if (LiveChatUtil.requireChatGDPRConsent()) {
            fragment.askGdprConsentPopUp(enteredMessage, DialogInterface.OnClickListener { _, _ ->
                fragment.currentSuggestionsLayout.hide()
                fragment.setChatConsentAcceptedAndSyncConversation()
                fragment.handleSendButtonClick(enteredMessage)
            })
        } else {
            fragment.handleSendButtonClick(enteredMessage)
        }
    }
}
