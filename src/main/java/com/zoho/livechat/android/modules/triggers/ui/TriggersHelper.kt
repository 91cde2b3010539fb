package com.zoho.livechat.android.modules.triggers.ui

import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * Bots the visitor waits for after a trigger, by conversation id.
 */
object TriggersHelper {

    /**
     * How long the chat waits for a triggered bot before giving up, in milliseconds.
     */
    const val BOT_TRIGGER_WAITING_TIMEOUT = 30000L

    private val waitingChats = ConcurrentHashMap<String, WaitingChatDetails>()
    private val triggerDepartments = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun getWaitingChatDetails(conversationId: String?): WaitingChatDetails? = conversationId?.let { waitingChats[it] }

    @JvmStatic
    fun addWaitingChatDetails(conversationId: String?, details: WaitingChatDetails) {
        conversationId?.let { waitingChats[it] = details }
    }

    @JvmStatic
    fun removeWaitingChatDetails(conversationId: String?) {
        conversationId?.let { waitingChats.remove(it) }
    }

    /**
     * The department a trigger chose for the conversation, if any.
     */
    @JvmStatic
    fun getTriggerDepartmentId(conversationId: String?): String? = conversationId?.let { triggerDepartments[it] }

    @JvmStatic
    fun setTriggerDepartmentId(conversationId: String?, departmentId: String?) {
        if (conversationId == null) return
        if (departmentId == null) triggerDepartments.remove(conversationId) else triggerDepartments[conversationId] = departmentId
    }
}
