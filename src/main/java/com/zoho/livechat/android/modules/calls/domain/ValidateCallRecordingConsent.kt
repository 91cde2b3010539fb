/*
 * Suspends the caller while a call-recording consent dialog is shown, resuming with true when the
 * accept button is clicked and false when decline is clicked. All dialog text comes from string
 * resources, except the message, which prefers the channel's own consent text.
 */
package com.zoho.livechat.android.modules.calls.domain

import androidx.appcompat.view.ContextThemeWrapper
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun ContextThemeWrapper.validateCallRecordingConsent(channel: Channel): Boolean {
    // The continuation is resumed only from the two button callbacks, so the caller stays
    // suspended until one of them is clicked.
    return suspendCoroutine { con ->
        val title = getString(R.string.siq_call_recording_consent_title)
        // A null or empty channel consent message falls back to the default resource string.
        val message =
            channel.recording?.callConsentMessage.takeIf { it.isNotNullAndEmpty() }
                ?: getString(R.string.siq_call_recording_consent_message)
        val positiveButton = getString(R.string.siq_call_recording_consent_accept)
        val positiveButtonClickListener =
            { con.resume(true) }
        val negativeButton = getString(R.string.siq_call_recording_consent_decline)
        val textColor = getColorAttribute(R.attr.siq_chillie_red)
        val negativeBtnClickListener =
            { con.resume(false) }
        MobilistenAlertDialog.display(
            this,
            title,
            message,
            positiveButton,
            positiveButtonClickListener,
            null,
            negativeButton,
            negativeBtnClickListener,
            textColor,
            null,
            null,
            false
        )
    }
}
