package com.zoho.livechat.android.modules.brand.ui.helpers

import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.DepartmentsUtil

/**
 * The brand's settings as they apply now: whether operators are online, the pre-chat forms and
 * whether calls are on.
 */
object BrandHelper {

    private val channel: Channel? get() = CommonUtil.getChannel()

    /**
     * Whether a chat can go to an operator now: the department's status when it has one, else the
     * brand's.
     */
    @JvmStatic
    fun getChatAppStatus(conversationId: String?, departmentId: String?, isTriggeredChat: Boolean): AppStatus {
        val department = DepartmentsUtil.getDepartmentEntity(departmentId)
        if (department != null) return if (department.isOnline == false) AppStatus.Offline else AppStatus.Online
        return if (channel?.settings?.appStatus == "offline") AppStatus.Offline else AppStatus.Online
    }

    @JvmStatic
    fun getCallAppStatus(departmentId: String?): AppStatus {
        val department = DepartmentsUtil.getDepartmentEntity(departmentId)
        val online = department?.isCallOnline ?: (channel?.settings?.callAppStatus != "offline")
        return if (online) AppStatus.CallOnline else AppStatus.CallOffline
    }

    @JvmStatic
    fun getForm(appStatus: AppStatus): Form? = channel?.forms?.get(appStatus.brandStatusType)

    /**
     * The pre-chat form for a new chat now: the online or offline one.
     */
    @JvmStatic
    fun getChatForm(conversationId: String?, departmentId: String?): Form? =
        getForm(getChatAppStatus(conversationId, departmentId, false))

    /**
     * True when the brand has a pre-chat form for the component.
     */
    @JvmStatic
    fun isPreChatFormApiEnabled(component: BrandComponent): Boolean {
        val statuses = if (component == BrandComponent.Chat) listOf(AppStatus.Online, AppStatus.Offline) else listOf(AppStatus.CallOnline, AppStatus.CallOffline)
        return statuses.any { !getForm(it)?.messages.isNullOrEmpty() }
    }

    @JvmStatic
    fun isFormEmpty(conversationId: String?, departmentId: String?, isTriggeredChat: Boolean): Boolean =
        getForm(getChatAppStatus(conversationId, departmentId, isTriggeredChat))?.messages.isNullOrEmpty()

    /**
     * Why nothing can start at all: the SDK isn't set up, or the brand turned chats and calls off.
     */
    @JvmStatic
    fun getGeneralBrandError(): SalesIQError? {
        val settings = channel?.settings ?: return SalesIQError.NotInitialised
        return if (!settings.chatEnabled && !settings.callsEnabled) SalesIQError.ChatsDisabled else null
    }

    @JvmStatic
    fun isCallsEnabled(): Boolean = channel?.settings?.callsEnabled == true

    @JvmStatic
    fun isHomePageCallEnabled(): Boolean = isCallsEnabled() && channel?.settings?.homePageCallEnabled == true
}
