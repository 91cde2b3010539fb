/*
 * Converts HandleUserImageResponse to and from any kotlinx.serialization format as a structure of
 * four nullable fields. On decode it records which fields were present in a bit mask that is
 * handed to the class constructor. Decoding reads either in fixed order or by element index, while
 * encoding always writes all four fields in index order.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializes HandleUserImageResponse under the HandleUserImageResponse serial name. Element indices 0 to
 * 3 must match across the descriptor, deserialize, serialize and childSerializers.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object HandleUserImageResponseSerializer : GeneratedSerializer<HandleUserImageResponse> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUserImageResponse") {
        // Every element is declared non-optional, so formats see all four keys as expected, yet
        // each still accepts a null value.
        element("conferenceId", String.serializer().nullable.descriptor, isOptional = false)
        element("messageTime", Long.serializer().nullable.descriptor, isOptional = false)
        element("module", String.serializer().nullable.descriptor, isOptional = false)
        element("userId", String.serializer().nullable.descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): HandleUserImageResponse {
        // Bit mask of the elements that were read
        var seen = 0
        var messageTime: Long? = null
        var module: String? = null
        var userId: String? = null
        var conferenceId: String? = null
        decoder.decodeStructure(descriptor){
            // Formats that decode sequentially deliver all elements in index order without
            // indices, so every one is read and the mask is set to 15, that is 1|2|4|8.
            if (decodeSequentially()) {
                conferenceId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                messageTime = decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
                module = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                userId = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                seen = 15
            } else {
                // Otherwise elements come in whatever order the input holds; each index sets its
                // own bit, and a repeated index passes the value read so far as the previous
                // value.
                while (true){
                    when(val index = decodeElementIndex(descriptor)){
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            conferenceId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                            seen = seen or 1
                        }
                        1 -> {
                            messageTime = decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                            seen = seen or 2
                        }
                        2 -> {
                            module = decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                            seen = seen or 4
                        }
                        3 -> {
                            userId = decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                            seen = seen or 8
                        }
                        else -> throw SerializationException("An unknown field for index " + index)
                    }
                }
            }
        }
        // The constructor takes the mask first and then the fields in the order messageTime,
        // conferenceId, module, userId, which differs from the element order; for example, input
        // holding only module and userId gives seen = 4 or 8 = 12.
        return HandleUserImageResponse(seen, messageTime, conferenceId, module, userId)
    }

    override fun serialize(encoder: Encoder, value: HandleUserImageResponse) {
        encoder.encodeStructure(descriptor){
            // Null values are written too, so every encoded object carries all four elements.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
            encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.module)
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userId)
        }
    }

    /**
     * Same order and nullable serializers as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )
}
