/*
 * Sends bot-trigger requests to the chat server and keeps what it answers. getTriggerAlarm reads a
 * delay with a GET. The two initiateTrigger overloads each build a JSON body from their own set of
 * fields and hand it to send. On success, send records the answering bot and the chosen department
 * in TriggersHelper under the conversation id. One shared instance is made lazily and returned by
 * getInstance.
 */
package com.zoho.livechat.android.modules.triggers.data.repository

import com.google.gson.JsonObject
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [BaseTriggersRepository] over the chat server.
 */
class TriggersRepository private constructor() : BaseTriggersRepository {

    /**
     * An error becomes a failure. Otherwise the result is success with the body's "delay", so
     * {"delay": 5} gives 5. A missing body, a body that is not an object, or a missing or
     * JSON-null "delay" each give success(null).
     */
    override fun getTriggerAlarm(triggerType: ActionType, departmentId: String?, flowId: Long?): SalesIQResult<Long?> {
        val result = LiveChatApi.get("triggers/alarm", mapOf("action" to triggerType.value, "department_id" to departmentId, "flow_id" to flowId))
        val error = result.error
        if (error != null) return SalesIQResult.failure(error)
        return SalesIQResult.success(result.data?.takeIf { it.isJsonObject }?.asJsonObject?.get("delay")?.takeIf { !it.isJsonNull }?.asLong)
    }

    override suspend fun initiateTrigger(
        triggerAction: ActionType,
        phone: String?,
        email: String?,
        id: String?,
        answerText: String?,
        questionText: String?,
        sleep: Boolean,
        retain: Boolean,
        checkConfig: Boolean,
        forceStart: Boolean,
        isPostResumeTrigger: Boolean,
        checkVisitor: Boolean,
    ): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        // Gson stores a null value as JSON null, so every key is sent even when its argument is
        // null.
        val body = JsonObject().apply {
            addProperty("action", triggerAction.value)
            addProperty("conversation_id", id)
            addProperty("custom_action", answerText)
            addProperty("question", questionText)
            addProperty("phone", phone)
            addProperty("email", email)
            addProperty("wait", sleep)
            addProperty("use_cache", retain)
            addProperty("check_chat_id", checkConfig)
            addProperty("force_start", forceStart)
            addProperty("post_resume", isPostResumeTrigger)
            addProperty("check_visitor", checkVisitor)
            addProperty("language", LiveChatUtil.getLanguageOrNull())
        }
        // id is also the key under which send records the bot and department; with a null id
        // TriggersHelper stores nothing.
        send(body, id)
    }

    private suspend fun send(body: JsonObject, id: String?): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        val result = LiveChatApi.post("triggers", body)
        val error = result.error
        if (error != null) return@withContext SalesIQResult.failure(error)
        // The bot that will answer: the chat waits for it.
        result.data?.takeIf { it.isJsonObject }?.asJsonObject?.let { data ->
            val botId = data.get("bot_id")?.takeIf { !it.isJsonNull }?.asString
            // A waiting bot is recorded only when the server names one; an answer without bot_id
            // leaves any earlier entry for the conversation in place.
            if (botId != null) {
                TriggersHelper.addWaitingChatDetails(id, WaitingChatDetails(botId, data.get("bot_name")?.takeIf { !it.isJsonNull }?.asString))
            }
            // The department is written whenever the body is an object: a missing or null
            // department_id removes the one stored earlier for the conversation.
            TriggersHelper.setTriggerDepartmentId(id, data.get("department_id")?.takeIf { !it.isJsonNull }?.asString)
        }
        // Only an error gives a failure; an empty or non-object body still succeeds and changes
        // nothing.
        SalesIQResult.success(Unit)
    }

    /**
     * The visitor's action in a conversation the app opened; botId picks the bot when the app
     * names one.
     */
    suspend fun initiateTrigger(
        actionType: ActionType,
        conversationId: String,
        botId: String?,
        language: String?,
        customActionName: String?,
        hasChatId: Boolean,
        cachedTrigger: Boolean,
        ignoreDelay: Boolean,
        isWidgetInteraction: Boolean,
    ): SalesIQResult<Unit> = send(JsonObject().apply {
        addProperty("action", actionType.value)
        addProperty("conversation_id", conversationId)
        addProperty("bot_id", botId)
        addProperty("language", language)
        addProperty("custom_action", customActionName)
        addProperty("check_chat_id", hasChatId)
        addProperty("use_cache", cachedTrigger)
        // The flag is inverted here: ignoreDelay true sends wait false. Language is sent as
        // passed, not read from LiveChatUtil.
        addProperty("wait", !ignoreDelay)
        addProperty("force_start", isWidgetInteraction)
    }, conversationId)

    companion object {
        // Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
        private val sharedInstance by lazy { TriggersRepository() }

        @JvmStatic
        fun getInstance(): TriggersRepository = sharedInstance
    }
}
