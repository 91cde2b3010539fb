package com.zoho.livechat.android.models

/**
 * An option of the attachment dialog: its text and icon.
 */
data class SalesIQAttachmentDialog(
    val title: String?,
    val iconResID: Int,
)
