/*
 * Reads the opr field of each WMS message and passes the raw message to MessageHandlerCoroutine on
 * the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class WmsMessageHandler(
    val client: ConferenceController
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        // Throws if the message isn't a JSON object. Messages without opr are dropped unlogged.
        val opr = Json.parseToJsonElement(message).jsonObject["opr"]?.jsonPrimitive?.content
        if (opr != null) {
            DebugLogger.debug(message = "onWMSMessage: opr = $opr, message = $message")
            client.scope.launch(Dispatchers.IO) { MessageHandlerCoroutine(client, opr, message).run() }
        }
    }
}
