/*
 * Deletes, through MessagesRepository, all stored messages of one type in one chat; a null chat id
 * makes it do nothing.
 */
package com.zoho.livechat.android.modules.conversations.domain.usecases

import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Removes the chat's stored messages of a type.
 */
class DeleteMessagesUseCase(private val messagesRepository: MessagesRepository) {
    suspend operator fun invoke(chatId: String?, type: Message.Type) {
        chatId?.let { messagesRepository.deleteMessages(it, type) }
    }
}
