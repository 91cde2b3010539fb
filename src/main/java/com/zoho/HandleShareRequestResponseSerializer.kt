/*
 * Maps HandleShareRequestResponse to a five-element structure whose indexes 0 to 4 are
 * conferenceId, messageTime, module, userId and type. Decoding fills local variables, records each
 * element it reads as a bit in a mask, and checks that mask before building the object. Encoding
 * writes the same five indexes in order. The descriptor, the decode branches and childSerializers
 * must all keep this index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes HandleShareRequestResponse under the given serial name as five elements, each required
 * as a key but allowed to be null.
 */
@OptIn(InternalSerializationApi::class)
object HandleShareRequestResponseSerializer : GeneratedSerializer<HandleShareRequestResponse> {
    /**
     * Each element is added with optional = false, so its key must be present even though its
     * value may be null.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleShareRequestResponse",
        this,
        5
    ).apply {
        addElement("conferenceId", false)
        addElement("messageTime", false)
        addElement("module", false)
        addElement("userId", false)
        addElement("type", false)
    }

    override fun deserialize(decoder: Decoder): HandleShareRequestResponse {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var conferenceId: String? = null
        var messageTime: Long? = null
        var module: String? = null
        var userId: String? = null
        var type: String? = null
        var decodeElementIndex: Int
        // Bit mask of the elements that were read
        var seen: Int
        // In sequential mode the decoder supplies every element in index order. All five are read
        // once, and the mask is set to 31, which is binary 11111.
        if (composite.decodeSequentially()) {
            conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            messageTime = composite.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            module = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            userId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            type = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            seen = 31
        } else {
            seen = 0
            // Otherwise indexes arrive in any order until -1. Index n sets bit 1 shl n. A repeated
            // key overwrites the earlier value, because the current value is passed in as the
            // previous one.
            while (true) {
                decodeElementIndex = composite.decodeElementIndex(descriptor)
                if (decodeElementIndex == -1) break
                when (decodeElementIndex) {
                    0 -> {
                        conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }
                    1 -> {
                        messageTime = composite.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                        seen = seen or 2
                    }
                    2 -> {
                        module = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                        seen = seen or 4
                    }
                    3 -> {
                        userId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                        seen = seen or 8
                    }
                    4 -> {
                        type = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), type)
                        seen = seen or 0x10
                    }
                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }
        // The structure is closed before the presence check, so a missing field is reported only
        // after the input is fully consumed.
        composite.endStructure(descriptor)
        // Example: input without userId gives 1+2+4+16 = 23. Since 23 and 31 is 23, not 31, the
        // missing-field exception names the field at index 3.
        if (31 != (seen and 31)) {
            throwMissingFieldException(seen, 31, descriptor)
        }
        // Argument order here must match the constructor's parameter order.
        return HandleShareRequestResponse(conferenceId, messageTime, module, userId, type)
    }

    /**
     * Every element is written in index order, whether it is null or not.
     */
    override fun serialize(encoder: Encoder, value: HandleShareRequestResponse) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.module)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userId)
        output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.type)
        output.endStructure(descriptor)
    }

    /**
     * One nullable serializer per element, in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }
}
