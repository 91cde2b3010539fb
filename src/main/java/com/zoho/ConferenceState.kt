/*
 * Registers a WMS polling session as soon as it is constructed, then keeps polling with the
 * details that registration returns. The init block launches RegisterWmsSessionCoroutine on its
 * own IO scope. registerWms sends the registration request and decodes the UserProfile into
 * wmsDetails. It also records every item's sequence number in pollingResults and calls
 * startPolling, which builds the parameters from that shared state and launches WmsPollingJob.
 * Items that fail to decode but carry an "opr" key are passed to MessageHandlerCoroutine instead.
 */
package com.zoho

import java.util.concurrent.CopyOnWriteArrayList
import android.util.Log
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Registers a WMS polling session and keeps polling the WMS server.
 */
internal class ConferenceState(
    val userId: String,
    val protocol: CallbackAdapter,
    val token: String,
    val useSubDomain: Boolean,
    val onNetworkAvailable: () -> Boolean,
) {
    /**
     * Stays null until a registration payload decodes; until then buildPollingParams returns null
     * and startPolling does nothing.
     */
    var wmsDetails: UserProfile? = null

    var pollingJob: Job? = null

    var retryCount: Int = 0

    /**
     * A copy-on-write list, so polling code can join it while items are added without a
     * ConcurrentModificationException.
     */
    var pollingResults: MutableList<Int> = CopyOnWriteArrayList()

    /**
     * Built during construction, so a missing clientId or streamId makes the constructor throw
     * RTCPMeetingsClientException.
     */
    val wmsClient: WmsConfig =
        WmsConfig(getWmsUrl(), WmsClientFactory(protocol))

    val messageHandler: WmsMessageHandler =
        WmsMessageHandler(protocol.source)

    /**
     * Declared before the init block because initializers run in textual order; registration needs
     * scope and wmsClient already set.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /** The registration that construction starts; a connect waits for it rather than registering again. */
    var registration: Job? = null

    init {
        registration = scope.launch(Dispatchers.IO) { RegisterWmsSessionCoroutine(this@ConferenceState)() }
    }

    /**
     * Returns null if wmsDetails, its sId or its extraId is missing; with sequences 3, 0 and 7,
     * "s" becomes "3,0,7".
     */
    fun buildPollingParams(): HashMap<String, String>? {
        val details = wmsDetails ?: return null
        val sid = details.sId ?: return null
        val extId = details.extraId ?: return null

        return hashMapOf(
            "c" to "RT:$userId",
            "i" to sid,
            "xa" to extId,
            "s" to pollingResults.joinToString(","),
            "ticket" to token
        )
    }

    /**
     * With clientId "a" and streamId "b", this yields "a.b/wmssrv" when useSubDomain is set and
     * "a.b" otherwise.
     */
    fun getWmsUrl(): String = buildString {
        if (useSubDomain) {
            append(protocol.source.state.clientId ?: throw RTCPMeetingsClientException("WMS sub domain is missing!"))
            append('.')
            append(protocol.source.state.streamId ?: throw RTCPMeetingsClientException("WMS domain is missing!"))
            append("/wmssrv")
        } else {
            append(protocol.source.state.clientId ?: throw RTCPMeetingsClientException("WMS sub domain is missing!"))
            append('.')
            append(protocol.source.state.streamId ?: throw RTCPMeetingsClientException("WMS domain is missing!"))
        }
    }

    fun startPolling() {
        try {
            val params = buildPollingParams() ?: return
            // The previous job is cancelled only when retryCount is 5 or more; otherwise the field
            // is overwritten without cancelling it.
            if (retryCount > 4) pollingJob?.cancel()
            pollingJob = scope.launch(Dispatchers.IO) { WmsPollingJob(this@ConferenceState, params).run() }
        } catch (e: Exception) {
            Log.e("RTCP_Meetings_Client", "startWMSPolling exception occurred", e)
        }
    }

    suspend fun registerWms(): RTCPMeetingsClientResult<Unit> {
        val p = protocol
        val sessionToken = token
        // Falls back to an empty display name when the configurations or the username are null.
        val username = p.source.state.configurations?.username ?: ""
        val params = hashMapOf(
            "prd" to "RT",
            "oscode" to "ANDROID",
            "config" to "15",
            "dname" to username,
            "zuid" to userId,
            "sessiontype" to "64",
            "authtype" to "13",
            "ticket" to sessionToken,
            "tid" to "${userId}_RT_${getTimeMillis()}"
        )

        val response = ResponseMapper.toClientResult(
            withContext(Dispatchers.IO) { RegisterRequest("registerClientWMSPolling", wmsClient, params).register() }
        )

        // On failure nothing is stored and polling is not started; only the mapped result is
        // returned.
        if (response.isSuccess()) {
            val messages = response.data
            // Starts a fresh list so sequences from an earlier registration are not sent again.
            pollingResults = CopyOnWriteArrayList()

            messages?.forEach { item ->
                try {
                    item.rtcpBaseWMSMessage?.let { message ->
                        wmsDetails = ResponseMapper.json.decodeFromString<UserProfile>(message.toString())
                        RTCPMeetingsClient.logger?.logD(
                            "WMSSessionRegistration",
                            "wmsRegisterDetails=$wmsDetails"
                        )
                    }
                } catch (e: Exception) {
                    // Only decoding failures mean the item is not a registration payload; any
                    // other exception propagates out of registerWms.
                    if ((e is MissingFieldException ||
                            e is SerializationException ||
                            e is IllegalArgumentException
                            ).not()
                    ) throw e
                    // Not a registration payload: hand it on as a WMS message
                    item.rtcpBaseWMSMessage?.let { message ->
                        val opr = if (message.containsKey("opr")) {
                            ResponseMapper.json.decodeFromJsonElement<String>(message["opr"]!!)
                        } else {
                            null
                        }
                        if (opr != null) {
                            val msg = message.toString()
                            val source = protocol.source
                            DebugLogger.debug(message = "onWMSMessage: opr = $opr, message = $msg")
                            // Launched on the source's scope rather than this class's scope.
                            source.scope.launch(Dispatchers.IO) { MessageHandlerCoroutine(source, opr, msg).run() }
                        }
                    }
                }
                // Runs for every item, including ones that failed to decode, with 0 standing in
                // for a null seq.
                pollingResults.add(item.seq ?: 0)
            }

            // Polling starts only after all sequences of this response are collected.
            startPolling()
        }
        return response.map { }
    }
}
