/*
 * Converts AudioDownstreamType to and from a structure with one optional string element "v".
 * Decoding reads that element either sequentially or by index, then passes a presence mask and the
 * value it read to the AudioDownstreamType constructor. Encoding leaves the element out when it
 * equals "AUDIO_DOWNSTREAM", unless the format asks for defaults to be written.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object AudioDownstreamInfoSerializer : GeneratedSerializer<AudioDownstreamType> {
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.AUDIO_DOWNSTREAM", this, 1).apply {
        addElement("v", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): AudioDownstreamType {
        val descriptor = descriptor
        var discriminator: String?
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were present in the input
        var seenElements = 1
        // In sequential mode the format supplies every element in order, so "v" is read directly
        // and counted as present.
        if (compositeDecoder.decodeSequentially()) {
            discriminator = compositeDecoder.decodeStringElement(descriptor, 0)
        } else {
            var element: Boolean
            var elementIndex: Int
            discriminator = null
            // In index-driven mode nothing counts as seen at first. The mask becomes 1 only if
            // index 0 arrives, so input without "v" yields mask 0 and a null discriminator.
            seenElements = 0
            element = true
            while (element) {
                elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, which marks the end of the structure.
                if (elementIndex == -1) {
                    element = false
                } else if (elementIndex == 0) {
                    discriminator = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenElements = 1
                } else {
                    throw SerializationException("An unknown field for index " + elementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return AudioDownstreamType(seenElements, discriminator)
    }

    override fun serialize(encoder: Encoder, value: AudioDownstreamType) {
        val descriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // Example: with defaults off and v equal to "AUDIO_DOWNSTREAM", nothing is written. Any
        // other v is written, and so is every v when defaults are on.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.v != "AUDIO_DOWNSTREAM") {
            compositeEncoder.encodeStringElement(descriptor, 0, value.v)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
