package com.zoho.livechat.android.modules.common.domain.entities

/**
 * Diagnostic details the SDK reports to the server's debug log.
 */
sealed class DebugInfoData(val data: HashMap<String, Any?>) {
    class BotTriggerWaitingTimedOut(data: HashMap<String, Any?>) : DebugInfoData(data)
}
