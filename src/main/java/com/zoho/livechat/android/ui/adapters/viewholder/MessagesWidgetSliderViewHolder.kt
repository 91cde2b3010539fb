/*
 * Adds a strip of answer chips under the base message row. The three-argument bind runs the base
 * bind and clears old chips. Only for the latest message with options does it add one TextView
 * chip per option, tagged with the form's field name. Each chip's click goes to a
 * MessageActionClickListener built with this holder, the listener fetched at bind time and the
 * routed type. onSliderViewClick sends a chip's text to department selection, the campaign
 * callback or the general suggestion handler.
 */
package com.zoho.livechat.android.ui.adapters.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionClickListener
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.utils.DepartmentsUtil

/**
 * A bot's or form's question with its answers as a row of chips under the text; only the latest
 * message offers them.
 */
class MessagesWidgetSliderViewHolder(
    itemView: View,
    itemClickListener: MessagesItemClickListener?,
    private val widgetListener: () -> MessagesWidgetListener?,
) : MessagesBaseViewHolder(itemView, itemClickListener) {

    private val suggestionsScroll: View = ViewCompat.requireViewById(itemView, R.id.siq_message_suggestions_scroll)
    private val suggestions: LinearLayout = ViewCompat.requireViewById(itemView, R.id.siq_message_suggestions)

    fun bind(message: Message, transferProgress: Int?, isLatest: Boolean) {
        super.bind(message, transferProgress)
        // Drops the chips a recycled row kept from its previous message.
        suggestions.removeAllViews()
        // Suggestions take priority, and input card options are used only when suggestions are
        // null; an empty, non-null suggestions list hides the strip.
        val options = message.meta?.suggestions ?: message.meta?.inputCard?.options
        // Older messages never show chips, even when they had options.
        if (!isLatest || options.isNullOrEmpty()) {
            suggestionsScroll.visibility = View.GONE
            return
        }
        suggestionsScroll.visibility = View.VISIBLE
        // A campaign input card overrides the message's own type, so the tap is routed as a
        // campaign answer.
        val type = if (message.meta?.inputCard?.type == Message.Type.Campaign) Message.Type.Campaign else message.messageType
        options.forEach { option ->
            val chip = TextView(itemView.context).apply {
                text = option
                setBackgroundResource(R.drawable.siq_suggestion_chip)
                val padding = DeviceConfig.dpToPx(8f)
                setPadding(padding * 2, padding, padding * 2, padding)
                // The field name is carried on the tag, and onSliderViewClick checks it against
                // "department".
                tag = message.meta?.fieldName
                // widgetListener is called on each bind, so every chip gets the listener that is
                // current at that moment.
                setOnClickListener(MessageActionClickListener(2, this@MessagesWidgetSliderViewHolder, widgetListener(), type))
            }
            suggestions.addView(chip, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = DeviceConfig.dpToPx(6f)
                topMargin = DeviceConfig.dpToPx(6f)
            })
        }
    }

    companion object {
        /**
         * A chip was tapped: a department answer picks the department, any other is sent as the
         * visitor's reply.
         */
        @JvmStatic
        fun onSliderViewClick(holder: MessagesWidgetSliderViewHolder, listener: MessagesWidgetListener?, type: Message.Type?, view: View) {
            // A view that is not a TextView is ignored.
            val text = (view as? TextView)?.text?.toString() ?: return
            // A department answer is matched by name against the known departments; when no name
            // matches, the tap falls through to the cases below.
            if (view.tag == "department") {
                val department: Channel.Department? = DepartmentsUtil.getDepartments().firstOrNull { it.name == text }
                if (department != null) {
                    listener?.onDepartmentSelection(department)
                    return
                }
            }
            // Campaign answers go only to the campaign callback.
            if (type == Message.Type.Campaign) {
                listener?.onCampaignSuggestionSelection(text)
                return
            }
            // The strip hides only when the listener reports the click as handled; a null listener
            // or a false result keeps it visible.
            if (listener?.onSuggestionClick(holder.suggestionsScroll, text, type, null, null) == true) {
                holder.suggestionsScroll.visibility = View.GONE
            }
        }
    }
}
