/*
 * Converts a message of five nullable fields to and from kotlinx.serialization formats.
 * deserialize collects actionUserId, module, conferenceId, messageTime and the action id into
 * locals. It records which of them arrived in a seen bit mask, then builds the response from them.
 * serialize writes the same five fields back. The descriptor, both methods and childSerializers
 * share the element indices, so adding or reordering a field means changing all four together.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for HandleSpotLightDisabledResponse. It has five elements, indices 0 to 4 in descriptor
 * order, and all are nullable.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleSpotLightDisabledResponseSerializer : GeneratedSerializer<HandleSpotLightDisabledResponse> {

    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleSpotLightDisabledResponse", this, 5
    ).apply {
        addElement("actionUserId", false)
        addElement("module", false)
        addElement("conferenceId", false)
        addElement("messageTime", false)
        // The wire key at index 4 is the lowercase "actionid", while the local variable and the
        // getter use actionId.
        addElement("actionid", false)
    }

    override fun deserialize(decoder: Decoder): HandleSpotLightDisabledResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // bit mask of the elements that were decoded
        var seen = 0
        // All locals start as null, so any element absent from the input reaches the constructor
        // as null.
        var actionUserId: String? = null
        var module: String? = null
        var conferenceId: String? = null
        var messageTime: Long? = null
        var actionId:String? = null
        // When the decoder reports that it will supply every element in index order, each element
        // is read once with no index lookups.
        if (compositeDecoder.decodeSequentially()) { // sequential decoding protocol
            actionUserId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), actionUserId)
            module = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
            conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), conferenceId)
            messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
            actionId = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionId)
            // All five bits are set: 1 | 2 | 4 | 8 | 16 = 31.
            seen = 31
        } else {
            while (true) {
                // Index n sets bit 1 shl n. For example, a message holding only actionUserId and
                // messageTime gives seen = 1 | 8 = 9. Unknown indices throw SerializationException.
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        actionUserId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), actionUserId)
                        seen = seen or 1
                    }
                    1 -> {
                        module = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
                        seen = seen or 2
                    }
                    2 -> {
                        conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), conferenceId)
                        seen = seen or 4
                    }
                    3 -> {
                        messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        seen = seen or 8
                    }
                    4 -> {
                        actionId = compositeDecoder.decodeNullableSerializableElement(descriptor,4,String.serializer(),actionId)
                        // 0x10 is 16, the bit for index 4, the same as 1 shl 4.
                        seen = seen or 0x10
                    }
                    // A repeated key is decoded again and the later value is kept, and the loop
                    // ends only on DECODE_DONE.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        // endStructure closes the object opened by beginStructure, and it runs only if no element
        // decode threw.
        compositeDecoder.endStructure(descriptor)
        // The constructor argument order differs from the element order: messageTime (index 3)
        // comes right after seen, followed by indices 0, 1, 2 and 4.
        return HandleSpotLightDisabledResponse(seen, messageTime, actionUserId, module, conferenceId, actionId)
    }

    /**
     * Writes all five elements in index order, null ones included, and reads conferenceId and the
     * action id through getter calls.
     */
    override fun serialize(encoder: Encoder, value: HandleSpotLightDisabledResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.actionUserId)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.module)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.getConferenceId())
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.getActionId())
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Positions must match the descriptor indices: Long sits at index 3, and every other position
     * is String.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable
        )
    }
}
