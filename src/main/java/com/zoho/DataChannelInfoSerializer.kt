/*
 * Serializes DataChannelMessage as a structure whose only element is the optional string "v".
 * deserialize reads "v" either sequentially or through an index loop, records whether it was
 * present in a one-bit mask, and passes the mask and the value to the DataChannelMessage
 * constructor. serialize omits "v" when it equals "DATACHANNEL_UPSTREAM" and the format does not
 * force defaults.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object DataChannelInfoSerializer : GeneratedSerializer<DataChannelMessage> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.DATA_CHANNEL", this, 1)
            .apply { addElement("v", true) }

    override fun deserialize(decoder: Decoder): DataChannelMessage {
        val dec = decoder.beginStructure(descriptor)
        var value2: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 1
        // In sequential mode the element is read directly and assumed present; otherwise the mask
        // is reset and set again only if index 0 arrives.
        if (dec.decodeSequentially()) {
            value2 = dec.decodeStringElement(descriptor, 0)
        } else {
            seen = 0
            var done = false
            while (!done) {
                // Any index other than 0 or DECODE_DONE aborts decoding with a
                // SerializationException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        value2 = dec.decodeStringElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        dec.endStructure(descriptor)
        return DataChannelMessage(seen, value2)
    }

    override fun serialize(encoder: Encoder, value: DataChannelMessage) {
        val enc = encoder.beginStructure(descriptor)
        // For example, v = "OTHER" is always written, while the upstream value is skipped unless
        // shouldEncodeElementDefault returns true.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.v != "DATACHANNEL_UPSTREAM") {
            enc.encodeStringElement(descriptor, 0, value.v)
        }
        enc.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
