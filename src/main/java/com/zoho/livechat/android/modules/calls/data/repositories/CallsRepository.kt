/*
 * Each call request runs on the IO dispatcher, goes to LiveChatApi under a calls path, and comes
 * back as a SalesIQResult. Paths carry the media id when there is one. toMedia and one shared Gson
 * turn each JSON answer into a MediaResponse. A failed request keeps its error, and only a
 * successful one is parsed. The private constructor leaves getInstance as the single way to reach
 * the repository.
 */
package com.zoho.livechat.android.modules.calls.data.repositories

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.modules.calls.data.model.MediaResponse
import com.zoho.livechat.android.modules.calls.domain.entities.MediaAction
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls on the chat server: the media of a conversation's call and what happens to it.
 */
class CallsRepository private constructor() {

    private val gson = Gson()

    /**
     * An error from the request passes through unchanged. Otherwise the JSON body is mapped to
     * MediaResponse by the names in its SerializedName annotations.
     */
    private fun toMedia(result: SalesIQResult<com.google.gson.JsonElement>): SalesIQResult<MediaResponse> {
        val error = result.error
        if (error != null) return SalesIQResult.failure(error)
        return SalesIQResult.success(gson.fromJson(result.data, MediaResponse::class.java))
    }

    /**
     * Asks for a call in the conversation (chatId is the server's chat id).
     */
    suspend fun initiateCall(chatId: String, attenderName: String?): SalesIQResult<MediaResponse> = withContext(Dispatchers.IO) {
        toMedia(LiveChatApi.post("calls", JsonObject().apply {
            addProperty("chat_id", chatId)
            addProperty("attender_name", attenderName)
        }))
    }

    suspend fun updateCallAction(callAction: CallAction, conversationId: String?, mediaId: String): SalesIQResult<MediaResponse> = withContext(Dispatchers.IO) {
        toMedia(LiveChatApi.post("calls/$mediaId/action", JsonObject().apply {
            // The action is sent as its enum name in lower case.
            addProperty("action", callAction.name.lowercase())
            addProperty("conversation_id", conversationId)
        }))
    }

    suspend fun updateCallConnected(mediaId: String): SalesIQResult<MediaResponse> = withContext(Dispatchers.IO) {
        toMedia(LiveChatApi.post("calls/$mediaId/connected"))
    }

    suspend fun checkCallStatus(mediaId: String?): SalesIQResult<MediaResponse> = withContext(Dispatchers.IO) {
        // A null media id fails at once with the unknown error code, and no network request is
        // made.
        if (mediaId == null) SalesIQResult.failure(SalesIQResult.Error(SalesIQResult.UNKNOWN_ERROR_CODE, "No media"))
        else toMedia(LiveChatApi.get("calls/$mediaId"))
    }

    /**
     * Records a step of the call in its activity log.
     */
    suspend fun updateCallActivity(mediaAction: MediaAction, mediaId: String?, data: JsonObject?): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        // Without a media id, the path uses current in its place. The data object is added only
        // when one is given.
        val result = LiveChatApi.post("calls/${mediaId ?: "current"}/activity", JsonObject().apply {
            addProperty("action", mediaAction.value)
            data?.let { add("data", it) }
        })
        val error = result.error
        if (error != null) SalesIQResult.failure(error) else SalesIQResult.success(Unit)
    }

    companion object {
        /**
         * A Kotlin lazy is synchronized by default, so the instance is created once, on the first
         * getInstance call.
         */
        private val sharedInstance by lazy { CallsRepository() }

        @JvmStatic
        fun getInstance(): CallsRepository = sharedInstance
    }
}
