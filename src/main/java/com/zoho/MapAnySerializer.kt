/*
 * Writes a Map<String, Any> as a JSON object and supports serialization only. Each value passes
 * through toJsonElement: strings and numbers become JSON primitives and nested maps become nested
 * objects. Any other value, including booleans and lists, is written as its toString text in a
 * string primitive, so true becomes "true" with quotes.
 */
package com.zoho

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class MapAnySerializer : SerializationStrategy<Map<String, Any>> {

    /**
     * A new descriptor is built on every read of this property.
     */
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("com.zoho.rtcplatform.meetingsclient.webrtcconnection.MapAny")

    override fun serialize(encoder: Encoder, value: Map<String, Any>) {
        val jsonObject = buildJsonObject {
            value.forEach { (key, value) ->
                // recursion for nested objects
                put(key, value.toJsonElement())
            }
        }
        // Encodes through the JsonElement serializer, so the encoder must come from a kotlinx Json
        // format.
        encoder.encodeSerializableValue(JsonElement.serializer(), jsonObject)
    }

    companion object {
        /** Extension function to map objects to JsonElements */
        fun Any.toJsonElement(): JsonElement {
            // Branches are tried in order; a nested Map is cast to Map<String, Any> without
            // checking its key types.
            return when (this) {
                is String -> JsonPrimitive(this)
                is Number -> JsonPrimitive(this)
                is Map<*, *> -> buildJsonObject {
                    (this@toJsonElement as Map<String, Any>).forEach { (key, value) ->
                        put(key, value.toJsonElement())
                    }
                }

                else -> JsonPrimitive(this.toString()) // Convert other types to string
            }

        }
    }


}
