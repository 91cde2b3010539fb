/*
 * Reads and writes DisconnectedInfo as a structure with one optional string element, v. Decoding
 * fills v and a presence bitmask, either sequentially or by element index, and passes both to the
 * DisconnectedInfo constructor. Encoding writes v only when the format asks for defaults or when v
 * differs from "DISCONNECTED".
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object DisconnectedInfoSerializer : GeneratedSerializer<DisconnectedInfo> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.DISCONNECTED"
    ) {
        element("v", String.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): DisconnectedInfo {
        val bitMask0: Int
        var value: String? = null
        decoder.beginStructure(descriptor).run {
            // In sequential mode the format supplies every element in order, so v counts as
            // present and the mask is 1.
            if (decodeSequentially()) {
                bitMask0 = 0x01
                value = decodeStringElement(descriptor, 0)
            } else {
                var done0 = false
                var bitMask = 0
                while (!done0) {
                    // Decoding index 0 sets bit 0. An input without v ends with mask 0 and v null,
                    // and any other index fails.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done0 = true
                        0 -> {
                            value = decodeStringElement(descriptor, 0)
                            bitMask = bitMask or (1 shl 0)
                        }
                        else -> throw SerializationException("An unknown field for index " + index)
                    }
                }
                bitMask0 = bitMask
            }
            endStructure(descriptor)
        }
        return DisconnectedInfo(bitMask0, value)
    }

    override fun serialize(encoder: Encoder, value: DisconnectedInfo) {
        encoder.beginStructure(descriptor).run {
            // With v equal to "DISCONNECTED" and defaults not encoded, the output is an empty
            // structure.
            if (shouldEncodeElementDefault(descriptor, 0) || value.v != "DISCONNECTED") {
                encodeStringElement(descriptor, 0, value.v)
            }
            endStructure(descriptor)
        }
    }
}
