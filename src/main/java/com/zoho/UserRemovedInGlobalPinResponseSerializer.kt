/*
 * Serializes HandleUserRemovedInGlobalPinResponse by hand as a GeneratedSerializer with five
 * nullable elements, all marked required. The descriptor fixes each element's index,
 * childSerializers lists the element types in that same order, and both directions read and write
 * by those indexes. Deserializing fills local variables and records which elements were seen in a
 * bitmask, then rejects any input that lacks a field.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object UserRemovedInGlobalPinResponseSerializer : GeneratedSerializer<HandleUserRemovedInGlobalPinResponse> {
    /**
     * Each addElement with false marks the element as not optional, so its key must be present in
     * the input even when its value is null.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUserRemovedInGlobalPinResponse", this, 5).apply {
            addElement("conferenceId", false)
            addElement("module", false)
            addElement("userId", false)
            addElement("messageTime", false)
            addElement("actionUserId", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Must match the descriptor indexes; index 3, messageTime, is the only Long.
        return arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): HandleUserRemovedInGlobalPinResponse {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var conferenceId: String? = null
        var module: String? = null
        var userId: String? = null
        var messageTime: Long? = null
        var actionUserId: String? = null
        // Bit i marks element i as seen: 1, 2, 4, 8 and 16. A value of 31 means all five were
        // seen.
        var seen = 0

        // In the sequential path the format delivers every element in index order, so all five are
        // read without a check and the mask is set straight to 31.
        if (composite.decodeSequentially()) {
            conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            module = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            userId = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            messageTime = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), null)
            actionUserId = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            seen = 31
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // An index of -1 ends the structure. A repeated key is decoded again and
                // overwrites the earlier value, and an index outside 0 to 4 throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    -1 -> shouldContinue = false
                    0 -> {
                        conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }
                    1 -> {
                        module = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
                        seen = seen or 2
                    }
                    2 -> {
                        userId = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), userId)
                        seen = seen or 4
                    }
                    3 -> {
                        messageTime = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        seen = seen or 8
                    }
                    4 -> {
                        actionUserId = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionUserId)
                        seen = seen or 16
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        // The structure is closed before the missing-field check, so an incomplete input is still
        // consumed fully first.
        composite.endStructure(descriptor)
        // All five elements are required
        if ((seen and 31) != 31) {
            // For example, if only actionUserId is missing, seen is 1+2+4+8 = 15, and 15 and 31 is
            // 15, which is not 31, so this throws for that field. A key given with an explicit
            // null still sets its bit and passes.
            throwMissingFieldException(seen, 31, descriptor)
        }
        // Passes the values by position in descriptor order.
        return HandleUserRemovedInGlobalPinResponse(conferenceId, module, userId, messageTime, actionUserId)
    }

    override fun serialize(encoder: Encoder, value: HandleUserRemovedInGlobalPinResponse) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)

        // Writes all five elements in index order, null values included. This is the same order
        // the sequential path reads them in.
        composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.module)
        composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.userId)
        composite.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.actionUserId)

        composite.endStructure(descriptor)
    }

}
