/*
 * Converts RemoteIceCandidate to and from a structured format through kotlinx.serialization, under
 * the serial name of the response class. The descriptor fixes element indices 0 to 2 for
 * sdpMLineIndex, candidate and sdpMid. childSerializers, deserialize and serialize all use those
 * same indices and that order. Deserialization records which elements it read in a bit mask, which
 * goes to the constructor along with the values.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for RemoteIceCandidate under the RemoteIceCandidatesResponse serial name. All three fields
 * are nullable on both read and write.
 */
@OptIn(InternalSerializationApi::class)
internal object RemoteIceCandidatesResponseSerializer : GeneratedSerializer<RemoteIceCandidate> {
    /**
     * Each addElement call assigns the next index, so reordering these lines would shift every
     * index that the methods below rely on.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.RemoteIceCandidatesResponse",
        this,
        3,
    ).apply {
        addElement("sdpMLineIndex", false)
        addElement("candidate", false)
        addElement("sdpMid", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer().nullable, String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): RemoteIceCandidate {
        var sdpMLineIndex: Int? = null
        var candidate: String? = null
        var sdpMid: String? = null
        // Bit mask of the elements that were read.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // A format that returns true here promises every element in declared order, so each
            // element is read once by its index without calling decodeElementIndex.
            if (decodeSequentially()) {
                sdpMLineIndex = decodeNullableSerializableElement(descriptor, 0, Int.serializer(), null)
                candidate = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                sdpMid = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                // 7 is 1 or 2 or 4, which marks all three elements as read.
                seen = 7
            } else {
                var reading = true
                while (reading) {
                    // Elements may arrive in any order. A repeated element overwrites the earlier
                    // value, and an index outside 0 to 2 throws SerializationException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> {
                            // The value read so far is passed in as the previous value.
                            sdpMLineIndex = decodeNullableSerializableElement(descriptor, 0, Int.serializer(), sdpMLineIndex)
                            seen = seen or 1
                        }
                        1 -> {
                            candidate = decodeNullableSerializableElement(descriptor, 1, String.serializer(), candidate)
                            seen = seen or 2
                        }
                        2 -> {
                            sdpMid = decodeNullableSerializableElement(descriptor, 2, String.serializer(), sdpMid)
                            seen = seen or 4
                        }
                        else -> throw SerializationException("An unknown field for index " + index)
                    }
                }
            }
        }
        // The mask goes first. For input holding only candidate, seen is 2 and the other two
        // fields stay null.
        return RemoteIceCandidate(seen, sdpMLineIndex, candidate, sdpMid)
    }

    /**
     * Every element is written in index order, with null values included.
     */
    override fun serialize(encoder: Encoder, value: RemoteIceCandidate) {
        with(encoder.beginStructure(descriptor)) {
            encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.sdpMLineIndex)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.candidate)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.sdpMid)
            // endStructure must come after the last element to close the object.
            endStructure(descriptor)
        }
    }
}
