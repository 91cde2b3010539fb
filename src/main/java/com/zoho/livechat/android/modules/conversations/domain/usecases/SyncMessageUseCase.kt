/*
 * Stores one message on the device by handing it to MessagesRepository.syncMessage and returns
 * that result unchanged.
 */
package com.zoho.livechat.android.modules.conversations.domain.usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Stores a message of the conversation on the device.
 */
class SyncMessageUseCase(private val messagesRepository: MessagesRepository) {
    suspend operator fun invoke(message: Message): SalesIQResult<Unit> = messagesRepository.syncMessage(message)
}
