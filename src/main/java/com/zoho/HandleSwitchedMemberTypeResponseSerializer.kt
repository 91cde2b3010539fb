/*
 * Serializes MemberEvent under the serial name HandleSwitchedMemberTypeResponse, using five
 * nullable elements: conferenceId, userId, memberType, messageTime and actionid. Decoding fills
 * local variables, either sequentially or by the indices the decoder reports. It records each
 * index read as a bit in a mask and passes that mask first to the MemberEvent constructor.
 * Encoding writes all five values back at the same indices.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object HandleSwitchedMemberTypeResponseSerializer : GeneratedSerializer<MemberEvent> {
    /**
     * Unlike the denied-speaker serializer, messageTime here is index 3, not 1, so its mask bit is
     * 8.
     */
    override val descriptor: GeneratedClassDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleSwitchedMemberTypeResponse", HandleSwitchedMemberTypeResponseSerializer, 5).apply {
        addElement("conferenceId", false)
        addElement("userId", false)
        addElement("memberType", false)
        addElement("messageTime", false)
        addElement("actionid", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The Long serializer sits at position 3 to match messageTime's index.
        return arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): MemberEvent {
        var conferenceId: Any? = null
        var userId: Any? = null
        var memberType: Any? = null
        var messageTime: Any? = null
        var actionId: Any? = null
        var decoding: Boolean = true
        var seen: Int = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // The sequential path decodes each element once with no previous value.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            userId = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            memberType = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            messageTime = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), null)
            // Marks all five elements (31 = 0b11111) as present, because sequential decoding reads
            // them all.
            seen = 31
            actionId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
        } else {
            while (decoding) {
                // -1 means no elements remain. Any index outside 0..4 throws
                // SerializationException.
                val index: Int = input.decodeElementIndex(descriptor)
                // Index 2 carries memberType as a plain nullable string, so no enum check is made
                // at this level.
                when (index) {
                    -1 -> {
                        decoding = false
                    }

                    0 -> {
                        conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }

                    1 -> {
                        userId = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), userId)
                        seen = seen or 2
                    }

                    2 -> {
                        memberType = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), memberType)
                        seen = seen or 4
                    }

                    3 -> {
                        messageTime = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        // A stream holding only conferenceId and messageTime ends with seen = 1 or
                        // 8 = 9.
                        seen = seen or 8
                    }

                    4 -> {
                        actionId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionId)
                        seen = seen or 16
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        // endStructure must follow the loop so the decoder can finish the object.
        input.endStructure(descriptor)
        // The constructor order is seen, messageTime, conferenceId, userId, memberType, actionId,
        // not descriptor order, so each cast lines up with its parameter.
        return MemberEvent(seen, messageTime as Long?, conferenceId as String?, userId as String?, memberType as String?, actionId as String?)
    }

    /**
     * All five values are written even when null, so the output always has every key the
     * descriptor lists.
     */
    override fun serialize(encoder: Encoder, value: MemberEvent) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.userId)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.memberType)
        output.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.actionId)
        output.endStructure(descriptor)
    }
}
