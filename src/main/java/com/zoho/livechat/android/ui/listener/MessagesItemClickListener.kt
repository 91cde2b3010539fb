/*
 * Callbacks from the chat's message rows: taps on images, files, retry and cancel controls,
 * ratings, reply previews, reopen and transcript actions, and bot card images. Most pass the
 * Message involved, while the cancel and reopen calls take plain ids and text instead.
 */
package com.zoho.livechat.android.ui.listener

import android.widget.ImageView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

/**
 * Taps on the messages of the chat list.
 */
interface MessagesItemClickListener {
    fun onImageClick(imageView: ImageView, message: Message)

    fun onFileClick(file: File)

    fun onFileNotFound(message: Message)

    fun onMessageLongClick(message: Message)

    fun onMessageFailedIconClick(message: Message, position: Int)

    fun onRetry(message: Message)

    fun onCancelIconClick(chatId: String, messageId: String)

    fun onLoadMoreClick(message: Message)

    fun onRatingIconClick(message: Message)

    fun onRepliedBackgroundClick(message: Message)

    fun onReopenClick(chatId: String, message: String, questionId: String)

    fun onEmailTranscriptClick()

    fun onRequestLog()

    fun onBotCardImageClick(message: Message)

    fun onCarouselBotCardImageClick(message: Message, position: Int)
}
