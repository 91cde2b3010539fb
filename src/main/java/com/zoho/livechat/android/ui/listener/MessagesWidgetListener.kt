package com.zoho.livechat.android.ui.listener

import android.view.View
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Answers the visitor gives through a bot's or form's cards: suggestions, departments, files.
 */
interface MessagesWidgetListener {
    /**
     * True when the suggestion was taken.
     */
    fun onSuggestionClick(suggestionsLayout: View, message: String, type: Message.Type?, linkText: String?, linkUniqueId: String?): Boolean

    fun onCampaignSuggestionSelection(text: String)

    fun onDepartmentSelection(department: Channel.Department)

    fun doSendMessage(message: String, triggerType: Message.Type?, triggerResponse: Any?, triggerAction: String?)

    fun onFormMessageSkip()

    fun onInlineForm()

    fun onMessageInputCardFocusChanged(hasFocus: Boolean)

    fun onBotFileUploadCardClick(message: Message)
}
