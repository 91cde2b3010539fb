package com.zoho.livechat.android.modules.common.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.provider.CursorUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * State of the chat home: what the brand shows there and whether the visitor has chats.
 */
class LanlaNixViewModel(application: Application) : AndroidViewModel(application) {

    private val settings get() = CommonUtil.getChannel()?.settings

    suspend fun isChatsEmpty(): Boolean = withContext(Dispatchers.IO) { CursorUtility.getChats().none { it.type != com.zoho.livechat.android.models.SalesIQChat.Type.Call } }

    /**
     * The brand allows one open chat at a time.
     */
    fun isMultipleChatRestricted(): Boolean = settings?.multipleChatsRestricted == true

    fun isConversationsHistoryEnabled(): Boolean = settings?.conversationHistoryEnabled != false

    fun isKnowledgeBaseEnabled(): Boolean = settings?.knowledgeBaseEnabled == true

    suspend fun hasOpenChat(): Boolean = withContext(Dispatchers.IO) {
        CursorUtility.getChats().any { it.status == 1 || it.status == 2 || it.status == 5 }
    }
}
