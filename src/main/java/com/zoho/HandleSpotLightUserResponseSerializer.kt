/*
 * Encodes and decodes HandleSpotLightUserResponse for kotlinx.serialization formats as a structure
 * of seven nullable elements. The descriptor built in init fixes the element names and indices 0
 * to 6, and childSerializers, deserialize and serialize all address elements by those indices.
 * Element 5 (user_ids) uses the list serializer held in typeSerializers. Decoding either reads all
 * elements in order or loops over the indices the decoder reports, recording which were seen in a
 * bit mask passed to the constructor. Encoding writes all seven elements in index order.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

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
 * Hand-written serializer for HandleSpotLightUserResponse. Element indices 0 to 6 must agree across the
 * descriptor, childSerializers, deserialize and serialize.
 */
@OptIn(InternalSerializationApi::class)
object HandleSpotLightUserResponseSerializer : GeneratedSerializer<HandleSpotLightUserResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // There is one slot per element, but only slot 5 is filled and the rest stay null, so the
        // code reads this array only at index 5.
        arrayOfNulls<KSerializer<*>>(7).apply {
            this[5] = ListSerializer(String.serializer())
        }
    }


    /**
     * Formats use the element names added in init, so "user_ids" and "actionid" are the keys, not
     * the property names userIds and actionId.
     */
    override val descriptor: SerialDescriptor

    init {
        // Formats see this serial name, not HandleSpotLightUserResponse. The last argument is the element
        // count and must match the addElement calls.
        val initSerialDesc = GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleSpotLightUserResponse",
            HandleSpotLightUserResponseSerializer,
            7
        )
        // Each addElement call takes the next index, so this order is the index order used below,
        // and false marks each element as not optional.
        initSerialDesc.addElement("conferenceId", false)
        initSerialDesc.addElement("messageTime", false)
        initSerialDesc.addElement("module", false)
        initSerialDesc.addElement("actionUserId", false)
        initSerialDesc.addElement("userId", false)
        initSerialDesc.addElement("user_ids", false)
        initSerialDesc.addElement("actionid", false)
        descriptor = initSerialDesc
    }

    /**
     * Wrapping every serializer in nullable lets a null value through for any of the seven
     * elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // The list serializer for index 5 comes from typeSerializers. The cast is
        // unchecked.
        val userIdsSerializer = typeSerializers[5] as KSerializer<List<String>>
        return arrayOf(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            userIdsSerializer.nullable,
            String.serializer().nullable
        )
    }

    /**
     * Produces the response from whichever elements the input holds, leaving unseen properties
     * null and reporting them through the bit mask.
     */
    override fun deserialize(decoder: Decoder): HandleSpotLightUserResponse {
        val dec = decoder.beginStructure(descriptor)
        val localChildSerializers = typeSerializers
        var conferenceId: String? = null
        var messageTime: Long? = null
        var module: String? = null
        var actionUserId: String? = null
        var userId: String? = null
        var userIds: List<String>? = null
        var actionId: String? = null
        // Bit i is set when element i is read. For example, reading only conferenceId (index 0)
        // and userIds (index 5) gives 1 or 32 = 33.
        var `$inlineMarker` = 0
        // The decoder returns true only when it will supply every element in index order, so the
        // index loop can be skipped.
        if (dec.decodeSequentially()) {
            // On this path each element is read once, so there is no earlier value to pass and
            // null is given.
            conferenceId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            messageTime = dec.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            module = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            actionUserId = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            userId = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            userIds = dec.decodeNullableSerializableElement(
                descriptor,
                5,
                localChildSerializers[5] as KSerializer<List<String>>,
                null
            )
            actionId = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            // All seven elements were read in order
            `$inlineMarker` = 127
        } else {
            // Elements arrive in input order, not index order, until the decoder returns
            // DECODE_DONE.
            var decodeDone = false
            while (!decodeDone) {
                // Any index outside 0 to 6 throws SerializationException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.Companion.DECODE_DONE -> decodeDone = true
                    0 -> {
                        `$inlineMarker` = `$inlineMarker` or 1
                        // The result replaces the variable, so if an element appears twice, the
                        // value from its last occurrence is kept.
                        conferenceId = dec.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            conferenceId
                        )
                    }

                    1 -> {
                        // Index 1 sets bit value 2, and each later index doubles it, up to 64 for
                        // index 6.
                        `$inlineMarker` = `$inlineMarker` or 0b10
                        messageTime =
                            dec.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                Long.serializer(),
                                messageTime
                            )
                    }

                    2 -> {
                        `$inlineMarker` = `$inlineMarker` or 0b100
                        module = dec.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            String.serializer(),
                            module
                        )
                    }

                    3 -> {
                        `$inlineMarker` = `$inlineMarker` or 0b1000
                        actionUserId =
                            dec.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                String.serializer(),
                                actionUserId
                            )
                    }

                    4 -> {
                        `$inlineMarker` = `$inlineMarker` or 0b10000
                        userId = dec.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer(),
                            userId
                        )
                    }

                    5 -> {
                        // This reads the list with the same serializer from typeSerializers that
                        // serialize uses, so both directions agree on the list format.
                        `$inlineMarker` = `$inlineMarker` or 0b100000
                        userIds =
                            dec.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                localChildSerializers[5] as KSerializer<List<String>>,
                                userIds
                            )
                    }

                    6 -> {
                        `$inlineMarker` = `$inlineMarker` or 0b1000000
                        actionId =
                            dec.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                String.serializer(),
                                actionId
                            )
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure runs after either path has finished reading and closes the structure opened
        // by beginStructure.
        dec.endStructure(descriptor)
        // Arguments are positional and not in index order: the mask comes first, messageTime
        // precedes conferenceId, and actionId precedes userIds, so this call must track the
        // constructor's parameter order.
        return HandleSpotLightUserResponse(
            `$inlineMarker`,
            messageTime,
            conferenceId,
            module,
            actionUserId,
            userId,
            actionId,
            userIds
        )
    }

    /**
     * Writes elements by the same indices the descriptor declares, so decoding output from this
     * method maps each value back to its own property.
     */
    override fun serialize(encoder: Encoder, value: HandleSpotLightUserResponse) {
        val output = encoder.beginStructure(descriptor)
        val localChildSerializers = typeSerializers
        output.encodeNullableSerializableElement(
            descriptor,
            0,
            String.serializer(),
            value.conferenceId
        )
        output.encodeNullableSerializableElement(
            descriptor,
            1,
            Long.serializer(),
            value.messageTime
        )
        output.encodeNullableSerializableElement(
            descriptor,
            2,
            String.serializer(),
            value.module
        )
        output.encodeNullableSerializableElement(
            descriptor,
            3,
            String.serializer(),
            value.actionUserId
        )
        output.encodeNullableSerializableElement(
            descriptor,
            4,
            String.serializer(),
            value.userId
        )
        // Element 5 uses the list serializer, while the other elements use String or Long
        // serializers.
        output.encodeNullableSerializableElement(
            descriptor,
            5,
            localChildSerializers[5] as KSerializer<List<String>>,
            value.userIds
        )
        output.encodeNullableSerializableElement(
            descriptor,
            6,
            String.serializer(),
            value.actionId
        )
        // This closes the structure after all seven elements have been written.
        output.endStructure(descriptor)
    }
}
