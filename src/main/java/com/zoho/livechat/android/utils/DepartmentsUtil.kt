package com.zoho.livechat.android.utils

import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper

/**
 * The brand's departments a visitor may start a chat with.
 */
object DepartmentsUtil {

    @JvmStatic
    fun getDepartments(): List<Channel.Department> = CommonUtil.getChannel()?.departments.orEmpty()

    /**
     * Departments that take chats. For a triggered chat, or when the conversation already names a
     * department, only that department counts (when it takes chats).
     */
    @JvmStatic
    fun getValidChatDepartments(isTriggeredChat: Boolean, departmentId: String?, conversationId: String?): List<Channel.Department> {
        val departments = getDepartments().filter { it.isChatEnabled != false }
        val requiredId = departmentId ?: if (isTriggeredChat) TriggersHelper.getTriggerDepartmentId(conversationId) else null
        if (requiredId != null) {
            departments.firstOrNull { it.id == requiredId }?.let { return listOf(it) }
        }
        return departments
    }

    @JvmStatic
    fun getDepartmentEntity(departmentId: String?): Channel.Department? =
        departmentId?.let { id -> getDepartments().firstOrNull { it.id == id } }
}
