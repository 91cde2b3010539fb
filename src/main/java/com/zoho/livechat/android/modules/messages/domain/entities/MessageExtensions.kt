package com.zoho.livechat.android.modules.messages.domain.entities

import com.zoho.livechat.android.R
import com.zoho.livechat.android.provider.MobilistenInitProvider

/**
 * The line shown for the message above the composer while it is edited or replied to: its text,
 * or the kind of attachment it carries. textSize is the line's size, kept for emoji sizing.
 */
fun Message.getTextForEditRepliedMessageView(textSize: Float): CharSequence {
    content?.takeIf { it.isNotBlank() }?.let { return it }
    val application = MobilistenInitProvider.application() ?: return ""
    return when (messageType) {
        Message.Type.Image -> application.getString(R.string.siq_message_type_image)
        Message.Type.Video -> application.getString(R.string.siq_message_type_video)
        Message.Type.Audio -> application.getString(R.string.siq_message_type_audio)
        Message.Type.File -> attachment?.fileName ?: application.getString(R.string.siq_message_type_file)
        else -> ""
    }
}
