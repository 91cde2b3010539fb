/*
 * Serializes IceCandidateValue as a structure with one optional string element, "v". Decoding
 * accepts both sequential and indexed element reads and records in a bit mask whether "v" was
 * seen. It then passes the mask and the value to the IceCandidateValue constructor. Encoding
 * leaves "v" out when it equals "ICECANDIDATE", unless the format asks for default values to be
 * written.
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
internal object IceCandidateInfoSerializer : GeneratedSerializer<IceCandidateValue> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.ICE_CANDIDATE", this, 1)
        // Marking "v" optional lets input without it decode without error.
        serialDescriptor.addElement("v", true)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): IceCandidateValue {
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var decoding = true
        // Bit 0 set means element 0 was read; with no "v" in the input, mask 0 and a null
        // candidate are passed on.
        var seenMask = 0
        var candidate: String? = null
        // Formats that decode sequentially give the elements in order without indices, so element
        // 0 is read directly.
        if (beginStructure.decodeSequentially()) {
            candidate = beginStructure.decodeStringElement(descriptor, 0)
            seenMask = 1
        } else {
            while (decoding) {
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, which marks the end of the structure.
                if (decodeElementIndex == -1) {
                    decoding = false
                } else if (decodeElementIndex != 0) {
                    // Any index other than 0 is rejected, because the descriptor declares only one
                    // element.
                    throw SerializationException("An unknown field for index " + decodeElementIndex)
                } else {
                    candidate = beginStructure.decodeStringElement(descriptor, 0)
                    seenMask = 1
                }
            }
        }
        beginStructure.endStructure(descriptor)
        return IceCandidateValue(seenMask, candidate)
    }

    override fun serialize(encoder: Encoder, value: IceCandidateValue) {
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        // When the value is "ICECANDIDATE" and defaults are not requested, nothing is written, and
        // the object encodes as an empty structure.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.v != "ICECANDIDATE") {
            beginStructure.encodeStringElement(descriptor, 0, value.v)
        }
        beginStructure.endStructure(descriptor)
    }
}
