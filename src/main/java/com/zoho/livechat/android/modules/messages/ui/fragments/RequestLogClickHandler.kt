/*
 * Shows a dialog listing request logs. A positive click sends them through the view model when the
 * chat has both a visitor id and chid, then dismisses; a negative click only dismisses.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import com.zoho.livechat.android.ui.RequestLogDialog
import com.zoho.salesiqembed.ktx.isNotNull

internal class RequestLogClickHandler(private val fragment: ChatFragment, private val logs: ArrayList<String>) {
    operator fun invoke() {
        RequestLogDialog(fragment.activity, DialogInterface.OnClickListener { di, i ->
            if (i == DialogInterface.BUTTON_POSITIVE) {
                // convID is not checked, so it may be passed as null.
                if (fragment.lanlaNixChat?.visitorid.isNotNull() && fragment.lanlaNixChat?.chid.isNotNull()) {
                    fragment.chatViewModel.sendLog(fragment.lanlaNixChat?.visitorid!!, fragment.lanlaNixChat?.convID, fragment.lanlaNixChat?.chid!!, logs)
                }
                di.dismiss()
            } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                di.dismiss()
            }
        }).apply {
            // The dialog is filled with the logs before it is shown.
            init(this@RequestLogClickHandler.logs)
            showDialog()
        }
    }
}
