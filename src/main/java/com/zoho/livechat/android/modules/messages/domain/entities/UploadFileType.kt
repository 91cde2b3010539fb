package com.zoho.livechat.android.modules.messages.domain.entities

/**
 * Where an uploaded file was attached: the composer, or a bot's file-upload card.
 */
enum class UploadFileType {
    Attachment,
    WidgetFileUpload
}
