/*
 * Hand-written kotlinx.serialization serializer for AnswerMessage with a single optional string
 * element "v". Decoding tracks whether "v" appeared and hands that one-bit mask plus the value to
 * the AnswerMessage constructor. Encoding drops "v" when it equals "ANSWER", unless the format
 * asks for defaults.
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
object AnswerInfoSerializer : GeneratedSerializer<AnswerMessage> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.ANSWER", this, 1).apply {
            addElement("v", true)
        }

    override fun deserialize(decoder: Decoder): AnswerMessage {
        val dec = decoder.beginStructure(descriptor)
        var value3: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 1
        // Sequential formats supply every element in order, so the mask keeps its initial 1 and no
        // index loop runs.
        if (dec.decodeSequentially()) {
            value3 = dec.decodeStringElement(descriptor, 0)
        } else {
            seen = 0
            var done = false
            while (!done) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        value3 = dec.decodeStringElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        dec.endStructure(descriptor)
        return AnswerMessage(seen, value3)
    }

    override fun serialize(encoder: Encoder, value: AnswerMessage) {
        val enc = encoder.beginStructure(descriptor)
        // Example: v = "ANSWER" with defaults off writes an empty structure, and decoding that
        // structure yields mask 0 and a null value.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.v != "ANSWER") {
            enc.encodeStringElement(descriptor, 0, value.v)
        }
        enc.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
