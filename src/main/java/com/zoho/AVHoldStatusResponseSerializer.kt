/*
 * Converts an object with one nullable state string to and from any kotlinx.serialization format,
 * and decoding produces a StateResponse. Both deserialize and serialize open the descriptor with
 * beginStructure and close it with endStructure. childSerializers lists the single nullable String
 * serializer used for index 0.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object AVHoldStatusResponseSerializer : GeneratedSerializer<StateResponse> {

    /**
     * Declares one element, "state", at index 0, and every decode and encode call below addresses
     * it by that index.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleAVStatusResponse.AVHoldStatusResponse", this, 1
    ).apply {
        addElement("state", false)
    }

    override fun deserialize(decoder: Decoder): StateResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // bit mask of the elements that were decoded
        var seen = 1
        var state: String? = null
        // In sequential mode state is read once and seen stays 1. Otherwise seen restarts at 0 and
        // becomes 1 only if index 0 actually arrives, so an empty object yields seen 0 and a null
        // state.
        if (compositeDecoder.decodeSequentially()) { // sequential decoding protocol
            state = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), state)
        } else {
            seen = 0
            while (true) {
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        // A repeated state key is decoded again and the later value is kept.
                        state = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), state)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return StateResponse(seen, state)
    }

    override fun serialize(encoder: Encoder, value: StateResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.state)
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable)
    }
}
