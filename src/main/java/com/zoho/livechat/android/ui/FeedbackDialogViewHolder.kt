/*
 * Builds a rating dialog in code and posts the visitor's stars and comment for a chat. show() puts
 * a five-star RatingBar, a comment field and a send label in a vertical layout, wraps them in an
 * AlertDialog and gives the send label a MessageActionClickListener that holds the views, the chat
 * and the dialog. onFeedbackViewClick reads the holder's views and dismisses the dialog. When the
 * chat has a visitor id, it then posts the feedback on the application coroutine scope and shows a
 * toast on the main thread.
 */
package com.zoho.livechat.android.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionClickListener
import com.zoho.livechat.android.utils.MobilistenUtil
import kotlinx.coroutines.launch

/**
 * The rating dialog of an ended chat: stars and a comment, sent to the brand.
 */
class FeedbackDialogViewHolder(val ratingBar: RatingBar, val commentView: EditText, val submitView: TextView) {

    companion object {

        /**
         * Shows the dialog for the chat, starting at the rating already given.
         */
        @JvmStatic
        fun show(context: android.content.Context, chat: SalesIQChat?, rating: Int): Dialog {
            val padding = DeviceConfig.dpToPx(16f)
            val ratingBar = RatingBar(context).apply {
                numStars = 5
                // Only whole stars can be picked, so converting the rating to Int later drops
                // nothing.
                stepSize = 1f
                // The rating passed in preselects the stars; 0 leaves them all empty.
                this.rating = rating.toFloat()
            }
            val comment = EditText(context).apply { setHint(R.string.siq_feedback_comment_hint) }
            val submit = TextView(context).apply {
                setText(R.string.siq_send)
                setPadding(padding, padding, padding, padding)
                setTextColor(context.getColor(R.color.siq_primary))
            }
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                addView(ratingBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                addView(comment)
                addView(submit)
            }
            val dialog = AlertDialog.Builder(context).setTitle(R.string.siq_rate_chat).setView(content).create()
            // Groups the three views so the click path can read the current rating and comment.
            val holder = FeedbackDialogViewHolder(ratingBar, comment, submit)
            submit.setOnClickListener(MessageActionClickListener(1, holder, chat, dialog))
            dialog.show()
            return dialog
        }

        /**
         * Submit: the rating (1 to 5) and the comment go to the server.
         */
        @JvmStatic
        fun onFeedbackViewClick(holder: FeedbackDialogViewHolder, chat: SalesIQChat?, dialog: Dialog, view: View) {
            val rating = holder.ratingBar.rating.toInt()
            // With no star picked, nothing is sent and the dialog stays open, so the visitor can
            // still choose a rating.
            if (rating <= 0) return
            val comment = holder.commentView.text?.toString()
            val visitorId = chat?.visitorid
            // The dialog closes before the visitor id is checked, so a chat without one simply
            // closes with nothing sent.
            dialog.dismiss()
            if (visitorId == null) return
            // The request runs on MobilistenCoroutine.applicationScope rather than on anything
            // tied to the dialog, which is already dismissed.
            MobilistenCoroutine.applicationScope.launch {
                val result = LiveChatApi.post("conversations/$visitorId/feedback", JsonObject().apply {
                    addProperty("rating", rating)
                    addProperty("comment", comment)
                })
                // The toast is shown on the main thread: a success thanks the visitor, and any
                // other result shows the general failure text.
                MobilistenCoroutine.dispatchInMain {
                    MobilistenUtil.showToast(if (result.isSuccess) R.string.siq_feedback_thanks else R.string.mobilisten_general_failure_error)
                }
            }
        }
    }
}
