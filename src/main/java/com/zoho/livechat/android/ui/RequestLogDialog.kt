package com.zoho.livechat.android.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zoho.livechat.android.R

/**
 * Asks the visitor to send the SDK's request log to the brand, showing what would be sent.
 */
class RequestLogDialog(private val activity: Activity?, private val onClickListener: DialogInterface.OnClickListener) {

    private var logs: List<String> = emptyList()

    fun init(logs: List<String>) {
        this.logs = logs
    }

    fun showDialog(): AlertDialog? {
        val context = activity ?: return null
        return AlertDialog.Builder(context)
            .setTitle(R.string.siq_request_log_title)
            .setMessage(logs.joinToString("\n"))
            .setPositiveButton(R.string.siq_send, onClickListener)
            .setNegativeButton(R.string.livechat_requestlog_negative_button, onClickListener)
            .show()
    }
}
