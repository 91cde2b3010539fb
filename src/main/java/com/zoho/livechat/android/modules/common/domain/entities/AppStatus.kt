package com.zoho.livechat.android.modules.common.domain.entities

/**
 * Whether operators can take a new chat or call; each has its own pre-chat form.
 */
enum class AppStatus(val brandStatusType: String) {
    Online("chat_online"),
    Offline("chat_offline"),
    CallOnline("call_online"),
    CallOffline("call_offline")
}
