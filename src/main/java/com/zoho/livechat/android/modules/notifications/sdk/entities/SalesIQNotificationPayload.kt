package com.zoho.livechat.android.modules.notifications.sdk.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a chat notification carries to the screen it opens.
 */
@Parcelize
data class SalesIQNotificationPayload(
    val type: String?,
    val title: String?,
    val message: String?,
    val conversationId: String?,
    val chatId: String?,
) : Parcelable
