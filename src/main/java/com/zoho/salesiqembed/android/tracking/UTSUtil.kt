/*
 * Keeps two in-memory maps keyed by bot id and posts custom actions the app reports to the server
 * in the background. One map holds the custom action names added for each bot. The other holds the
 * latest state of each bot's triggered actions together with its action list. The getters only
 * read these maps, and nothing here removes an entry.
 */
package com.zoho.salesiqembed.android.tracking

import com.google.gson.JsonObject
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Visitor tracking: custom actions the app reports and the bots they triggered.
 */
object UTSUtil {

    enum class ActionState {
        Pending,
        Delayed,
        Completed
    }

    /**
     * Each update replaces the whole state and list pair for the bot.
     */
    private val botActions = ConcurrentHashMap<String, Pair<ActionState, List<String>>>()
    /**
     * Names are appended in call order, and duplicates are kept.
     */
    private val customActions = ConcurrentHashMap<String, MutableList<String>>()

    /**
     * Sends a custom action of the visitor to the server, which may fire a trigger.
     */
    @JvmStatic
    fun performCustomAction(actionName: String?) {
        // A null name sends nothing.
        actionName ?: return
        // The caller returns at once, and the outcome of the post is not seen here.
        MobilistenCoroutine.applicationScope.launch {
            LiveChatApi.post("tracking/custom_action", JsonObject().apply { addProperty("name", actionName) })
        }
    }

    /**
     * A bot with no recorded actions gives an empty list rather than null.
     */
    @JvmStatic
    fun getCustomActions(botId: String): List<String> = customActions[botId].orEmpty()

    @JvmStatic
    fun addCustomAction(botId: String, actionName: String) {
        customActions.getOrPut(botId) { mutableListOf() }.add(actionName)
    }

    @JvmStatic
    fun updateBotTriggeredActionsList(botId: String, state: ActionState, actions: List<String>) {
        botActions[botId] = state to actions
    }

    /**
     * Null when no state was ever recorded for the bot.
     */
    @JvmStatic
    fun getBotActionState(botId: String): ActionState? = botActions[botId]?.first
}
