/*
 * Reads and writes a VideoDownstreamSource as an object with one string key, "v". deserialize
 * records in a one-bit mask whether "v" was present and passes that mask with the value, which is
 * null when the key is absent, to the constructor. serialize leaves "v" out when it equals
 * "VIDEO_DOWNSTREAM", unless the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object VideoDownstreamSerializer : GeneratedSerializer<VideoDownstreamSource> {
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.VIDEO_DOWNSTREAM", VideoDownstreamSerializer, 1).apply {
            // The element is added with true, which matches serialize skipping it when it holds
            // the "VIDEO_DOWNSTREAM" value.
            addElement("v", true)
        }

    override fun deserialize(decoder: Decoder): VideoDownstreamSource {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var bitMask = 0

        // When "v" is absent this stays null and bit 0 stays clear.
        var value: String? = null

        // On the sequential path the single element is always read, so the mask is 0b1.
        if (compositeDecoder.decodeSequentially()) {
            value = compositeDecoder.decodeStringElement(descriptor, 0)
            bitMask = 0b1
        } else {
            while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        value = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 0b1
                    }

                    else -> {
                        // Any key index other than 0 fails the decode.
                        throw SerializationException("An unknown field for index " + index)
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)

        return VideoDownstreamSource(
            bitMask,
            value
        )
    }

    override fun serialize(encoder: Encoder, value: VideoDownstreamSource) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // For example, v = "VIDEO_DOWNSTREAM" with default encoding off gives an empty object,
        // while v = "x" is always written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.v != "VIDEO_DOWNSTREAM") {
            compositeEncoder.encodeStringElement(descriptor, 0, value.v)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is a single, non-null String serializer, matching decodeStringElement.
        return arrayOf(String.serializer())
    }
}
