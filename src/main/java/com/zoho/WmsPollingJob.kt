/*
 * Runs one WMS polling round for a ConferenceState, then asks the state to schedule the next one.
 * When the network is unavailable it waits a second. Otherwise it calls startWMSPolling on the IO
 * dispatcher, dispatches each returned message that carries an opr to MessageHandlerCoroutine on
 * the client scope, and records every item's seq in pollingResults. retryCount is reset after
 * success and incremented after a failed response or a non-cancellation exception.
 */
package com.zoho

import java.util.concurrent.CopyOnWriteArrayList
import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement

internal class WmsPollingJob(
    private val manager: ConferenceState,
    private val params: Map<String, Any?>
) {
    suspend fun run() {
        try {
            if (!manager.onNetworkAvailable()) {
                // Waits one second and then falls through to startPolling, leaving retryCount
                // unchanged.
                delay(1000)
            } else {
                val wmsOd = manager.wmsClient

                DebugLogger.debug(message = "startWMSPolling called")

                val result = withContext(Dispatchers.IO) { wmsEventCall("startWMSPolling", wmsOd, params) }

                val response = ResponseMapper.toClientResult(result)
                if (response.isSuccess()) {
                    val list = response.data
                    // A fresh list replaces pollingResults on each successful response, so it
                    // holds only this round's seq values. Copy-on-write lets other threads iterate
                    // the list while entries are added.
                    manager.pollingResults = CopyOnWriteArrayList()
                    list?.forEach {
                        val instance = it.rtcpBaseWMSMessage
                        if (instance != null) {
                            val lInterface = manager.messageHandler
                            // Operation name carried by the WMS message, if any
                            val opr = if (instance.containsKey("opr")) {
                                // An opr that is not a JSON string makes decoding throw, and the
                                // catch then counts the round as failed even though earlier
                                // messages were already dispatched.
                                ResponseMapper.json.decodeFromJsonElement<String>(instance["opr"]!!)
                            } else {
                                null
                            }
                            if (opr != null) {
                                val forwarder = lInterface
                                val message = instance.toString()
                                val client = forwarder.client
                                DebugLogger.debug(message = "onWMSMessage: opr = $opr, message = $message")
                                // Each message is handled in its own coroutine, so polling doesn't
                                // wait for handling, and a handler's failure never reaches this
                                // catch.
                                client.scope.launch(Dispatchers.IO) { MessageHandlerCoroutine(client, opr, message).run() }
                            }
                        }
                        // Every item's seq is recorded, including items with no message or no opr.
                        // A missing seq is stored as 0.
                        manager.pollingResults.add(it.seq ?: 0)
                    }
                    manager.startPolling()
                    manager.retryCount = 0
                    return
                }
                // A failed result must carry an error
                response.error as RTCPMeetingsClientResult.Error
                manager.retryCount++
            }
            // Reached after the offline wait and after a failed response. Both cases reschedule
            // polling here.
            manager.startPolling()
        } catch (e: Exception) {
            // The exception is logged and not rethrown; unless cancelled, the next poll is
            // scheduled as after a failed poll.
            Log.e("RTCP_Meetings_Client", "startWMSPolling inner exception occurred", e)
            if (e !is CancellationException) {
                manager.retryCount++
                manager.startPolling()
            }
        }
    }
}
