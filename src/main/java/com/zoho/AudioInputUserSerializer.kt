/*
 * Serializes UserInputSource with kotlinx.serialization as a structure holding one optional string
 * element named v, whose default is AUDIO_INPUT_USER. Decoding reads that element and falls back
 * to the default when it is absent. Encoding writes it only when the format asks for defaults or
 * the value differs from the default. As a result, the default value round-trips as an empty
 * structure.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object AudioInputUserSerializer : GeneratedSerializer<UserInputSource> {
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.AUDIO_INPUT_USER",
        this,
        1
    ).apply {
        // The element is marked optional (true), so input without v still decodes.
        addElement("v", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): UserInputSource {
        val input = decoder.beginStructure(descriptor)
        var value: String? = null
        // Formats that promise every element in order are read directly; the others are read index
        // by index until DECODE_DONE, and any index other than 0 throws.
        if (input.decodeSequentially()) {
            value = input.decodeStringElement(descriptor, 0)
        } else {
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        value = input.decodeStringElement(descriptor, 0)
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        input.endStructure(descriptor)
        return UserInputSource(value ?: "AUDIO_INPUT_USER")
    }

    override fun serialize(encoder: Encoder, value: UserInputSource) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.v != "AUDIO_INPUT_USER") {
            output.encodeStringElement(descriptor, 0, value.v)
        }
        output.endStructure(descriptor)
    }
}
