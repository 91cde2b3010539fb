/*
 * Converts an AudioInputUnmuteInfo to and from a structure with one optional element, "v", which
 * defaults to "AUDIO_INPUT_UNMUTE". serialize leaves the element out when it holds that default,
 * unless the format asks for defaults. deserialize accepts the element in sequential or indexed
 * order and uses the default when it is absent.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object AudioInputUnmuteInfoSerializer : GeneratedSerializer<AudioInputUnmuteInfo> {
    override val descriptor: SerialDescriptor

    init {
        // Declares exactly one element, so index 0 is the only valid field index in both serialize
        // and deserialize.
        val elem0 = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.AUDIO_INPUT_UNMUTE", this, 1)
        elem0.addElement("v", isOptional = true)
        descriptor = elem0
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: AudioInputUnmuteInfo) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // With v equal to "AUDIO_INPUT_UNMUTE" and defaults not requested, nothing is written and
        // the output is an empty structure; any other value is always written.
        if (output.shouldEncodeElementDefault(desc, 0) || value.v != "AUDIO_INPUT_UNMUTE") {
            output.encodeStringElement(desc, 0, value.v)
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): AudioInputUnmuteInfo {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var bitMask0 = 0
        var value0: String? = null
        if (input.decodeSequentially()) {
            value0 = input.decodeStringElement(desc, 0)
            bitMask0 = 0x00000001
        } else {
            // Indexed formats may give fields in any order or leave them out; any index other than
            // 0 is rejected as an unknown field.
            loop@ while (true) {
                when (val i = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> { value0 = input.decodeStringElement(desc, 0); bitMask0 = bitMask0 or 0x00000001 }
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        input.endStructure(desc)
        // The seen-fields mask lets the constructor fall back to the default for a missing "v"
        return AudioInputUnmuteInfo(value0 ?: "AUDIO_INPUT_UNMUTE")
    }
}
