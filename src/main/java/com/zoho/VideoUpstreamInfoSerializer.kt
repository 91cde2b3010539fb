/*
 * Converts VideoUpstreamType to and from a structure with one optional String element, v, under
 * the serial name in the descriptor. Decoding reads v either in fixed order or by index and uses
 * "VIDEO_UPSTREAM" when v never arrives. Encoding leaves v out when it already equals
 * "VIDEO_UPSTREAM" unless the format asks for defaults, so the default value survives a round trip
 * without being written.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object VideoUpstreamInfoSerializer : GeneratedSerializer<VideoUpstreamType> {
    /**
     * The single element sits at index 0, which deserialize, serialize and childSerializers all
     * assume.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.VIDEO_UPSTREAM", this, 1).apply {
            addElement("v", isOptional=true)
        }

    override fun deserialize(decoder: Decoder): VideoUpstreamType {
        return decoder.decodeStructure(descriptor) {
            var _v: String? = null
            // Element 0 ("v") can be omitted; bit 0 tells whether it was read
            var seen = 1
            // Sequential decoding guarantees v is present at index 0, so it is read directly and
            // seen keeps bit 0 set.
            if (decodeSequentially()) {
                _v = decodeStringElement(descriptor, 0)
            } else {
                // Indexed decoding starts with nothing seen; only reading index 0 sets bit 0, and
                // the loop ends on DECODE_DONE.
                seen = 0
                loop@ while (true) {
                    // Elements may be omitted or arrive in any order; an unexpected index throws
                    // SerializationException.
                    when (val idx = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            _v = decodeStringElement(descriptor, 0)
                            seen = 1
                        }
                        else -> throw SerializationException("An unknown field for index " + idx)
                    }
                }
            }

            // With bit 0 clear, v falls back to "VIDEO_UPSTREAM"; otherwise _v was assigned in the
            // same step that set the bit, so _v!! holds.
            VideoUpstreamType(
                if ((seen and 1) == 0) "VIDEO_UPSTREAM" else _v!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: VideoUpstreamType) {
        encoder.encodeStructure(descriptor) {
            // The default is written only when shouldEncodeElementDefault asks for it, which
            // matches the fallback deserialize applies.
            if (shouldEncodeElementDefault(this@VideoUpstreamInfoSerializer.descriptor, 0) || value.v != "VIDEO_UPSTREAM") {
                encodeStringElement(descriptor, 0, value.v)
            }

        }
    }

    /**
     * Element serializers in descriptor order; index 0 is a String.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }


}
