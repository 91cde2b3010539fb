/*
 * Converts HandleRemoveUserResponse to and from any kotlinx.serialization format as four elements
 * in a fixed order: conferenceId, module, userIds and messageTime. The descriptor sets the names
 * and indexes, and childSerializers, deserialize and serialize all follow them. The lazy
 * typeSerializers array gives both directions the List<String> serializer for index 2. deserialize
 * records which elements it read in a bit mask and passes that mask to the response's constructor
 * with the values, while serialize writes all four elements, nulls included.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for HandleRemoveUserResponse built by hand on the kotlinx internal API. The serial name below
 * is not the Kotlin type name, so changing it changes the serial name used for this type.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("unused")
internal object HandleRemoveUserResponseSerializer : GeneratedSerializer<HandleRemoveUserResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Four slots, one per element index; only slot 2 is filled, because the String and Long
        // elements use their built-in serializers directly.
        arrayOfNulls<KSerializer<*>>(4).apply {
            this[2] = ListSerializer(String.serializer())
        }
    }

    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleRemoveUserResponse",
        this,
        4
    ).apply {
        // The order of these calls fixes the indexes 0 to 3 that every method here relies on; each
        // call passes false as its second argument.
        addElement("conferenceId", false)
        addElement("module", false)
        addElement("userIds", false)
        addElement("messageTime", false)
    }

    /**
     * Same index order as the descriptor. The list serializer is taken from
     * typeSerializers[2], so that slot must hold a List<String> serializer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        (typeSerializers[2] as KSerializer<List<String>>).nullable,
        Long.serializer().nullable
    )

    /**
     * Reads one object in a single sequential pass when the decoder allows it, or otherwise by
     * asking for indexes until DECODE_DONE, so elements may come in any order and missing ones
     * stay null with their bits clear.
     */
    override fun deserialize(decoder: Decoder): HandleRemoveUserResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // The first use of typeSerializers runs its lazy initializer.
        val list = typeSerializers
        @Suppress("UNCHECKED_CAST")
        val userIdsSerializer = list[2] as KSerializer<List<String>>

        // Bit value for each element: 1 conferenceId, 2 module, 4 userIds, 8 messageTime.
        var mask: Int
        var conferenceId: String? = null
        var module: String? = null
        var userIds: List<String>? = null
        var messageTime: Long? = null

        // Here the decoder promises every element in index order, so all four are read without
        // asking for indexes.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                null
            )
            module = input.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null
            )
            userIds = input.decodeNullableSerializableElement(
                descriptor,
                2,
                userIdsSerializer,
                null
            )
            messageTime = input.decodeNullableSerializableElement(
                descriptor,
                3,
                Long.serializer(),
                null
            )
            // All bits set: 1 + 2 + 4 + 8 = 15.
            mask = 15
        } else {
            // Starts empty; input holding only conferenceId and messageTime ends as 1 or 8 = 9.
            mask = 0
            var decoding = true
            while (decoding) {
                // Any index other than 0..3 or DECODE_DONE is rejected with SerializationException.
                // The current value is passed as the previous value when a key repeats.
                when (val element = input.decodeElementIndex(descriptor)) {
                    // Ends the loop; the mask then holds each element that was seen once, however
                    // often its key repeated.
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        conferenceId = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            conferenceId
                        )
                        mask = mask or 1
                    }

                    1 -> {
                        module = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            module
                        )
                        mask = mask or 2
                    }

                    2 -> {
                        userIds = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            userIdsSerializer,
                            userIds
                        )
                        mask = mask or 4
                    }

                    3 -> {
                        messageTime = input.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            Long.serializer(),
                            messageTime
                        )
                        mask = mask or 8
                    }

                    else -> throw SerializationException("An unknown field for index " + element)
                }
            }
        }

        // Must pair with the beginStructure call above and use the same descriptor.
        input.endStructure(descriptor)
        // The mask tells HandleRemoveUserResponse which fields actually appeared in the input.
        return HandleRemoveUserResponse(mask, conferenceId, module, userIds, messageTime)
    }

    /**
     * Writes all four elements in index order with encodeNullableSerializableElement, so a null
     * field goes to the encoder as null instead of being dropped here.
     */
    override fun serialize(encoder: Encoder, value: HandleRemoveUserResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val list = typeSerializers
        @Suppress("UNCHECKED_CAST")
        val userIdsSerializer = list[2] as KSerializer<List<String>>

        output.encodeNullableSerializableElement(
            descriptor,
            0,
            String.serializer(),
            value.conferenceId
        )
        output.encodeNullableSerializableElement(
            descriptor,
            1,
            String.serializer(),
            value.module
        )
        // Uses the same typeSerializers slot as deserialize, so both directions share one
        // List<String> serializer.
        output.encodeNullableSerializableElement(
            descriptor,
            2,
            userIdsSerializer,
            value.userIds
        )
        output.encodeNullableSerializableElement(
            descriptor,
            3,
            Long.serializer(),
            value.messageTime
        )

        output.endStructure(descriptor)
    }
}
