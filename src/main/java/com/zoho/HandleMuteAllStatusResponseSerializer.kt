/*
 * Encodes and decodes HandleMuteAllStatusResponse as a seven-element structure whose indices 0 to
 * 6 are fixed by the descriptor. Decoding reads either straight through or index by index until
 * DECODE_DONE. It fills locals and records each element seen as a bit in a mask that is passed to
 * the constructor. Encoding writes the elements in index order and leaves out unmuteRestricted
 * only when it is false and the format skips defaults. The excludedIds list serializer is built
 * lazily, and childSerializers, deserialize and serialize all read it from the same slot.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object HandleMuteAllStatusResponseSerializer : GeneratedSerializer<HandleMuteAllStatusResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // There are seven slots, one per element, but only index 5 gets a serializer, the string
        // list for excludedIds; the other six stay null.
        arrayOfNulls<KSerializer<*>>(7).apply {
            this[5] = ListSerializer(String.serializer())
        }
    }

    /**
     * The order of addElement calls sets the indices used by every decode and encode call below.
     * The true flag marks unmuteRestricted as the only optional element; deserialize defaults it
     * to false.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleMuteAllStatusResponse",
            this,
            7
        ).apply {
            addElement("conferenceId", false)
            addElement("actionUserId", false)
            addElement("messageTime", false)
            addElement("audio", false)
            addElement("unmuteRestricted", true)
            addElement("excludedIds", false)
            // The serial name is actionid in lower case, so input keys must use that spelling even
            // though the property is actionId.
            addElement("actionid", false)
        }

    /**
     * Returns one serializer per index in descriptor order. Every element except the Boolean at
     * index 4 is wrapped as nullable, so explicit nulls are accepted for those six.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        @Suppress("UNCHECKED_CAST")
        val excludedIdsSerializer =
            typeSerializers[5] as KSerializer<List<String?>>
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            AVStatusResponseSerializer.nullable,
            Boolean.serializer(),
            excludedIdsSerializer.nullable,
            String.serializer().nullable
        )
    }

    /**
     * Each element is decoded into a local first, because the object can only be built once the
     * whole structure has been read.
     */
    override fun deserialize(decoder: Decoder): HandleMuteAllStatusResponse {
        val serialDescriptor = descriptor
        val input = decoder.beginStructure(serialDescriptor)
        @Suppress("UNCHECKED_CAST")
        val excludedIdsSerializer =
            typeSerializers[5] as KSerializer<List<String?>>
        var conferenceId: String? = null
        var actionUserId: String? = null
        var messageTime: Long? = null
        var audio: MemberVideoResponse? = null
        var unMuteRestricted = false
        var excludedIds: List<String?>? = null
        var actionId: String? = null
        // One bit per element that was read from the input.
        var mask = 0
        // Formats that promise every element in order are read straight through. All seven bits
        // are then set, since 127 is binary 1111111.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), null)
            actionUserId = input.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), null)
            messageTime = input.decodeNullableSerializableElement(serialDescriptor, 2, Long.serializer(), null)
            audio = input.decodeNullableSerializableElement(serialDescriptor, 3, AVStatusResponseSerializer, null)
            unMuteRestricted = input.decodeBooleanElement(serialDescriptor, 4)
            excludedIds = input.decodeNullableSerializableElement(serialDescriptor, 5, excludedIdsSerializer, null)
            actionId = input.decodeNullableSerializableElement(serialDescriptor, 6, String.serializer(), null)
            mask = 127
        } else {
            var reading = true
            while (reading) {
                // DECODE_DONE ends the loop. Any index outside 0 to 6 fails with
                // SerializationException.
                when (val index = input.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false

                    // The last argument passes the value already held, in case the same key
                    // appears again. Bit 1 is 1 shl 0.
                    0 -> {
                        conferenceId = input.decodeNullableSerializableElement(
                            serialDescriptor,
                            0,
                            String.serializer(),
                            conferenceId
                        )
                        mask = mask or 1
                    }

                    1 -> {
                        actionUserId = input.decodeNullableSerializableElement(
                            serialDescriptor,
                            1,
                            String.serializer(),
                            actionUserId
                        )
                        mask = mask or 2
                    }

                    2 -> {
                        messageTime = input.decodeNullableSerializableElement(
                            serialDescriptor,
                            2,
                            Long.serializer(),
                            messageTime
                        )
                        mask = mask or 4
                    }

                    3 -> {
                        audio = input.decodeNullableSerializableElement(
                            serialDescriptor,
                            3,
                            AVStatusResponseSerializer,
                            audio
                        )
                        mask = mask or 8
                    }

                    4 -> {
                        // This is decoded as a plain Boolean with no nullable wrapper, unlike the
                        // other six elements. Bit 16 is 1 shl 4.
                        unMuteRestricted = input.decodeBooleanElement(serialDescriptor, 4)
                        mask = mask or 16
                    }

                    5 -> {
                        excludedIds = input.decodeNullableSerializableElement(
                            serialDescriptor,
                            5,
                            excludedIdsSerializer,
                            excludedIds
                        )
                        // Bit 32 is 1 shl 5. For example, input holding only conferenceId and
                        // excludedIds ends with mask 1 or 32 = 33.
                        mask = mask or 32
                    }

                    6 -> {
                        actionId = input.decodeNullableSerializableElement(
                            serialDescriptor,
                            6,
                            String.serializer(),
                            actionId
                        )
                        mask = mask or 64
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure must come after the last element is read so the decoder can close the
        // enclosing object.
        input.endStructure(serialDescriptor)
        // The mask goes first. The list is cast from List<String?> to List<String>?; because
        // generics are erased, the cast does not inspect the elements.
        return HandleMuteAllStatusResponse(
            mask,
            conferenceId,
            actionUserId,
            messageTime,
            audio,
            unMuteRestricted,
            excludedIds as List<String>?,
            actionId
        )
    }

    /**
     * Writes the elements in index order 0 to 6. Nullable elements are written even when their
     * value is null.
     */
    override fun serialize(encoder: Encoder, value: HandleMuteAllStatusResponse) {
        val serialDescriptor = descriptor
        val output = encoder.beginStructure(serialDescriptor)
        @Suppress("UNCHECKED_CAST")
        val excludedIdsSerializer =
            typeSerializers[5] as KSerializer<List<String?>>

        output.encodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), value.actionUserId)
        output.encodeNullableSerializableElement(serialDescriptor, 2, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(serialDescriptor, 3, AVStatusResponseSerializer, value.audio)

        // A false value is left out unless the format asks for defaults, while true is always
        // written.
        if (output.shouldEncodeElementDefault(serialDescriptor, 4) || value.unMuteRestricted != false) {
            output.encodeBooleanElement(serialDescriptor, 4, value.unMuteRestricted)
        }

        output.encodeNullableSerializableElement(serialDescriptor, 5, excludedIdsSerializer, value.excludedIds)
        output.encodeNullableSerializableElement(serialDescriptor, 6, String.serializer(), value.actionId)
        output.endStructure(serialDescriptor)
    }
}
