/*
 * Returns a collector for the message under edit. Each non-null value opens the layout above the
 * composer as an Edit operation for that message. Null is passed over and changes nothing here.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet

/**
 * Shows the message being edited above the composer.
 */
internal fun CurrentEditCollector(fragment: ChatFragment): suspend (Message?) -> Unit = collector@{ value ->
    if (value == null) return@collector
    fragment.showEditReplyLayout(MessageActionsBottomSheet.MessageOperationData(value, MessageAction.Edit))
}
