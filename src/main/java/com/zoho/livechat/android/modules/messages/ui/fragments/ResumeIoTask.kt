package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope

/**
 * On resume, off the main thread: reloads the open chat from the store, which the realtime
 * events may have changed meanwhile.
 */
internal fun ResumeIoTask(fragment: ChatFragment): suspend CoroutineScope.() -> Unit = task@{
    val chatId = fragment.lanlaNixChat?.chid ?: fragment.currentChatId ?: return@task
    LiveChatUtil.getChat(chatId)?.let { fragment.lanlaNixChat = it }
    LiveChatUtil.setCurrentChatID(chatId)
}
