/*
 * Maps ConferenceEndInfo to and from a structure of six nullable elements with
 * kotlinx.serialization. The descriptor is built once with fixed element indices 0 to 5, and
 * childSerializers, serialize and deserialize all depend on that same index order and on the same
 * types. serialize hands every element to the encoder. deserialize accepts sequential decoding and
 * index-driven decoding, keeps a bitmask of the elements it read, and passes that mask to the
 * ConferenceEndInfo constructor.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-in is needed because GeneratedSerializer belongs to the internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleConferenceEndResponseSerializer : GeneratedSerializer<ConferenceEndInfo> {
    /**
     * Set exactly once, in init, before any serialize or deserialize call can use it.
     */
    override val descriptor: SerialDescriptor

    init {
        // The serial name is this fixed string, not the name of ConferenceEndInfo, so formats that
        // record type names see this value.
        val serialName =
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleConferenceEndResponse"
        // The element count 6 must match the six addElement calls. Each false marks the element as
        // required rather than optional, and the names are the wire keys, for example endtime and
        // actionid in lower case.
        val generatedSerialDescriptor = GeneratedClassDescriptor(serialName, this, 6)
        generatedSerialDescriptor.addElement("conferenceId", false)
        generatedSerialDescriptor.addElement("module", false)
        generatedSerialDescriptor.addElement("endtime", false)
        generatedSerialDescriptor.addElement("endreason", false)
        generatedSerialDescriptor.addElement("messageTime", false)
        generatedSerialDescriptor.addElement("actionid", false)
        descriptor = generatedSerialDescriptor
    }

    /**
     * Order and types must line up with the descriptor indices: 0 and 1 are String, 2 is Long, 3
     * is Int, 4 is Long and 5 is String, all nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Int.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable
        )
    }

    /**
     * Every element reaches the encoder whether or not it is null; whether a null is actually
     * written is up to the encoder and its format settings.
     */
    override fun serialize(encoder: Encoder, value: ConferenceEndInfo) {
        val generatedSerialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(generatedSerialDescriptor)
        beginStructure.encodeNullableSerializableElement(
            generatedSerialDescriptor,
            0,
            String.serializer(),
            value.getConferenceId()
        )
        beginStructure.encodeNullableSerializableElement(
            generatedSerialDescriptor,
            1,
            String.serializer(),
            value.module
        )
        beginStructure.encodeNullableSerializableElement(
            generatedSerialDescriptor,
            2,
            Long.serializer(),
            value.endTime
        )
        beginStructure.encodeNullableSerializableElement(
            generatedSerialDescriptor,
            3,
            Int.serializer(),
            value.endReason
        )
        beginStructure.encodeNullableSerializableElement(
            generatedSerialDescriptor,
            4,
            Long.serializer(),
            value.messageTime
        )
        beginStructure.encodeNullableSerializableElement(
            generatedSerialDescriptor,
            5,
            String.serializer(),
            value.getActionId()
        )
        beginStructure.endStructure(generatedSerialDescriptor)
    }

    override fun deserialize(decoder: Decoder): ConferenceEndInfo {
        val generatedSerialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(generatedSerialDescriptor)
        var conferenceId: String? = null
        var module: String? = null
        var endTime: Long? = null
        var endReason: Int? = null
        var messageTime: Long? = null
        var actionId: String? = null
        // Bit n is set once element n has been read.
        var seenMask: Int
        // Sequential decoding means the format supplies all elements in index order, so each one
        // is read once with no previous value and the mask becomes 63, with all six bits set.
        if (beginStructure.decodeSequentially()) {
            conferenceId = beginStructure.decodeNullableSerializableElement(
                generatedSerialDescriptor,
                0,
                String.serializer(),
                null
            )
            module = beginStructure.decodeNullableSerializableElement(
                generatedSerialDescriptor,
                1,
                String.serializer(),
                null
            )
            endTime = beginStructure.decodeNullableSerializableElement(
                generatedSerialDescriptor,
                2,
                Long.serializer(),
                null
            )
            endReason = beginStructure.decodeNullableSerializableElement(
                generatedSerialDescriptor,
                3,
                Int.serializer(),
                null
            )
            messageTime = beginStructure.decodeNullableSerializableElement(
                generatedSerialDescriptor,
                4,
                Long.serializer(),
                null
            )
            actionId = beginStructure.decodeNullableSerializableElement(
                generatedSerialDescriptor,
                5,
                String.serializer(),
                null
            )
            seenMask = 63
        } else {
            // Otherwise elements can come in any order or be absent, and the loop runs until
            // DECODE_DONE. For example, input holding only conferenceId and endReason ends with
            // the mask 1 or 8 = 9 and the other four fields null.
            seenMask = 0
            var reading = true
            while (reading) {
                // Any index outside 0 to 5 throws SerializationException before endStructure is
                // reached.
                when (val decodeElementIndex = beginStructure.decodeElementIndex(generatedSerialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false

                    0 -> {
                        // The current value is passed as the previous value, so if an index
                        // repeats, the decoder can update the earlier result instead of starting
                        // over.
                        conferenceId = beginStructure.decodeNullableSerializableElement(
                            generatedSerialDescriptor, 0,
                            String.serializer(),
                            conferenceId
                        )
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        module = beginStructure.decodeNullableSerializableElement(
                            generatedSerialDescriptor, 1,
                            String.serializer(),
                            module
                        )
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        endTime = beginStructure.decodeNullableSerializableElement(
                            generatedSerialDescriptor,
                            2, Long.serializer(), endTime
                        )
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        endReason = beginStructure.decodeNullableSerializableElement(
                            generatedSerialDescriptor,
                            3, Int.serializer(), endReason
                        )
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        messageTime = beginStructure.decodeNullableSerializableElement(
                            generatedSerialDescriptor,
                            4, Long.serializer(), messageTime
                        )
                        seenMask = seenMask or 16
                    }

                    5 -> {
                        actionId = beginStructure.decodeNullableSerializableElement(
                            generatedSerialDescriptor,
                            5,
                            String.serializer(),
                            actionId
                        )
                        seenMask = seenMask or 32
                    }

                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }
        // The structure has to be closed after all elements are read and before the result is
        // built.
        beginStructure.endStructure(generatedSerialDescriptor)
        // The mask comes first, followed by the six values in descriptor index order.
        return ConferenceEndInfo(
            seenMask,
            conferenceId,
            module,
            endTime,
            endReason,
            messageTime,
            actionId
        )
    }
}
