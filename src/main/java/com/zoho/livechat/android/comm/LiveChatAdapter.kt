/*
 * connect starts at most one polling coroutine in the application scope. The coroutine loops:
 * register for a sid, store it, then poll with the sequence number from each answer until a poll
 * fails. After a failed poll it waits a second and registers again. Failed registrations wait 1 s,
 * 2 s, and so on, up to 10 s. Status is published through the StateFlow and a broadcast. hold
 * cancels the job, and setStatusIfCurrent drops status writes from a job that is no longer
 * current, so HOLD is not overwritten.
 */
package com.zoho.livechat.android.comm

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.constants.UrlUtil
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The realtime connection to the chat server (WMS): the visitor registers for a session, then
 * long-polls /wmsevent for the events pushed since the last one seen, which
 * [ChatMessageHandler] applies.
 */
object LiveChatAdapter {

    /**
     * CONNECTING is set before each registration, and only hold sets HOLD.
     */
    enum class Status {
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        HOLD
    }

    private val statusFlow = MutableStateFlow(Status.DISCONNECTED)

    /**
     * Read-only view of the status; the JvmName gives Java callers a plain statusFlow() getter.
     */
    @get:JvmName("statusFlow")
    val status: StateFlow<Status> get() = statusFlow

    private var pollingJob: Job? = null

    @JvmStatic
    fun getStatus(): Status = statusFlow.value

    @JvmStatic
    fun isWmsConnectionLive(): Boolean = statusFlow.value == Status.CONNECTED

    /**
     * Opens the connection unless it is open or opening; it reconnects after failures until
     * [hold] is called.
     */
    @JvmStatic
    @Synchronized
    fun connect() {
        // A finished or cancelled job lets a new one start; without a service URL and app key
        // nothing starts.
        if (pollingJob?.isActive == true || !LiveChatApi.isConfigured()) return
        pollingJob = MobilistenCoroutine.applicationScope.launch {
            // Kept so every status write can be checked against the job that is current at that
            // moment.
            val job = coroutineContext[Job]
            var failures = 0
            while (isActive) {
                setStatusIfCurrent(job, Status.CONNECTING)
                val sid = register()
                if (sid == null) {
                    setStatusIfCurrent(job, Status.DISCONNECTED)
                    failures++
                    delay((1000L * failures).coerceAtMost(10000L))
                    continue
                }
                failures = 0
                LiveChatUtil.setSID(sid)
                setStatusIfCurrent(job, Status.CONNECTED)
                // Each new session starts polling from sequence 0.
                var sequence = 0L
                while (isActive) {
                    val events = poll(sid, sequence) ?: break
                    // When an answer has no seq, the next poll asks from the same point again.
                    sequence = events.get("seq")?.asLong ?: sequence
                    // Entries that aren't JSON objects are skipped.
                    events.getAsJsonArray("events")?.forEach { event ->
                        if (event.isJsonObject) ChatMessageHandler.handle(event.asJsonObject)
                    }
                }
                // Reached when a poll returns null or the job is cancelled. failures is still 0
                // here, so a session lost after a good registration retries after only 1 s.
                setStatusIfCurrent(job, Status.DISCONNECTED)
                delay(1000L)
            }
        }
    }

    /**
     * Closes the connection until the next [connect].
     */
    @JvmStatic
    @Synchronized
    fun hold() {
        // Cancelling stops the loop at its next isActive check or delay. A blocking HTTP call
        // already running finishes first, and its later status writes are ignored because
        // pollingJob no longer matches.
        pollingJob?.cancel()
        pollingJob = null
        // Set even when no job was running.
        setStatus(Status.HOLD)
    }

    private fun register(): String? {
        // Without network, registration counts as a failed attempt and goes through the backoff.
        if (!DeviceConfig.isConnectedToInternet()) return null
        val url = UrlUtil.getWmsUrl("register").toHttpUrlOrNull() ?: return null
        val body = JsonObject().apply {
            addProperty("visitor_id", LiveChatUtil.getAnnonID())
            addProperty("app_key", LiveChatApi.getAppKey())
        }
        return try {
            LiveChatApi.client.newCall(
                Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaTypeOrNull())).build()
            ).execute().use { response ->
                if (!response.isSuccessful) return null
                // A missing sid gives null. A body that isn't a JSON object throws and is caught
                // below, which also gives null.
                com.google.gson.JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject.get("sid")?.asString
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }

    /**
     * Waits for the events after sequence; null when the session is gone or the server can't be
     * reached.
     */
    private fun poll(sid: String, sequence: Long): JsonObject? {
        val url = UrlUtil.getWmsUrl("wmsevent").toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("sid", sid)
            ?.addQueryParameter("seq", sequence.toString())
            ?.build() ?: return null
        return try {
            // The long poll is bounded by the shared client's 40 s read timeout. A timeout throws,
            // gives null, and so leads to a new registration.
            LiveChatApi.client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) return null
                com.google.gson.JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }

    @Synchronized
    private fun setStatusIfCurrent(job: Job?, status: Status) {
        // Identity check: a cancelled older job can't overwrite the status of a newer one or HOLD.
        if (job != null && pollingJob === job) setStatus(status)
    }

    private fun setStatus(status: Status) {
        val previous = statusFlow.value
        // Repeating the same status sends no broadcast.
        if (previous == status) return
        statusFlow.value = status
        // The flow is updated even when no application is available for the broadcast.
        val application = MobilistenInitProvider.application() ?: return
        // CONNECTED broadcasts "wmsconnect"; every other status, HOLD included, broadcasts
        // "wms_status_change".
        val intent = Intent("receivelivechat").putExtra(
            "message", if (status == Status.CONNECTED) "wmsconnect" else "wms_status_change"
        )
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
    }
}
