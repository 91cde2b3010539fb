/*
 * Converts a FramesReceivedMetric to and from a structure with a single optional string element,
 * "v", using the kotlinx.serialization encoder and decoder protocol. The descriptor declares the
 * element, deserialize accepts it in sequential or index-driven order, and serialize omits it when
 * it holds "FRAMES_RECEIVED" and the format does not request defaults.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object FramesReceivedInfoSerializer : GeneratedSerializer<FramesReceivedMetric> {
    /**
     * The 1 is the element count; the true passed to addElement makes "v" optional in input.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.FRAMES_RECEIVED", this, 1).apply {
        addElement("v", true)
    }

    override fun deserialize(decoder: Decoder): FramesReceivedMetric {
        val descriptor: SerialDescriptor = descriptor
        var flag = false
        var value: String? = null

        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            value = compositeDecoder.decodeStringElement(descriptor, 0)
            flag = true
        } else {
            var hasMore = true


            value = null
            while (hasMore) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // -1 signals the end of the structure; any index other than 0 is rejected below.
                if (index == -1)
                    hasMore = false
                else if (index == 0) {
                    value = compositeDecoder.decodeStringElement(descriptor, 0)
                    flag = true
                } else {
                    throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)
        // Without a decoded "v", flag remains false and the no-argument constructor builds the
        // result; when flag is true, value was set with it, so !! holds.
        return if (flag == false) FramesReceivedMetric() else FramesReceivedMetric(value!!)
    }

    override fun serialize(encoder: Encoder, value: FramesReceivedMetric) {
        val descriptor: SerialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        // For example, a metric whose v is "FRAMES_RECEIVED" produces an empty structure unless
        // defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.v != "FRAMES_RECEIVED")
            compositeEncoder.encodeStringElement(descriptor, 0, value.v)

        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }
}
