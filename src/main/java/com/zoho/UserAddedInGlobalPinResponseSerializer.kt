/*
 * Hand-written kotlinx.serialization serializer for HandleUserAddedInGlobalPinResponse, covering
 * five nullable fields: conferenceId, module, userId, a Long messageTime and actionUserId.
 * Decoding reads the fields either by position or by the index the format reports. It keeps a bit
 * mask of the fields seen and hands that mask with the values to the constructor. Encoding always
 * writes all five fields, nulls included.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

internal object UserAddedInGlobalPinResponseSerializer : GeneratedSerializer<HandleUserAddedInGlobalPinResponse> {
    override val descriptor: SerialDescriptor =
            GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUserAddedInGlobalPinResponse", this, 5).apply {
                // Every element is declared non-optional, yet each is nullable, so a field that is
                // present may still carry null.
                addElement("conferenceId", false)
                addElement("module", false)
                addElement("userId", false)
                addElement("messageTime", false)
                addElement("actionUserId", false)
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order must match the element indices above: index 3 is the Long messageTime, and the
        // others are Strings.
        return arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): HandleUserAddedInGlobalPinResponse {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var conferenceId: String? = null
        var module: String? = null
        var userId: String? = null
        var messageTime: Long? = null
        var actionUserId: String? = null
        // bit mask of the elements that were read
        var seen: Int
        // Sequential formats supply every element in index order, so all five bits are set: 31 is
        // 0b11111.
        if (dec.decodeSequentially()) {
            conferenceId = dec.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
            module = dec.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
            userId = dec.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
            messageTime = dec.decodeNullableSerializableElement(desc, 3, Long.serializer(), null)
            actionUserId = dec.decodeNullableSerializableElement(desc, 4, String.serializer(), null)
            seen = 31
        } else {
            seen = 0
            loop@ while (true) {
                // Each branch sets its element's bit (1, 2, 4, 8, 0x10) and passes the current
                // value as the previous one, so a repeated key is decoded again and the later
                // value kept; for {"userId":"u","messageTime":5} the mask ends as 4|8 = 12.
                when (val i = dec.decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> {
                        conferenceId = dec.decodeNullableSerializableElement(desc, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }
                    1 -> {
                        module = dec.decodeNullableSerializableElement(desc, 1, String.serializer(), module)
                        seen = seen or 2
                    }
                    2 -> {
                        userId = dec.decodeNullableSerializableElement(desc, 2, String.serializer(), userId)
                        seen = seen or 4
                    }
                    3 -> {
                        messageTime = dec.decodeNullableSerializableElement(desc, 3, Long.serializer(), messageTime)
                        seen = seen or 8
                    }
                    4 -> {
                        actionUserId = dec.decodeNullableSerializableElement(desc, 4, String.serializer(), actionUserId)
                        seen = seen or 0x10
                    }
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        dec.endStructure(desc)
        // Constructor order differs from element order: messageTime comes right after the mask and
        // before the four strings, so keep the two orders aligned when adding fields.
        return HandleUserAddedInGlobalPinResponse(seen, messageTime, conferenceId, module, userId, actionUserId)
    }

    override fun serialize(encoder: Encoder, value: HandleUserAddedInGlobalPinResponse) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Nothing is skipped here: null fields are written too, in index order.
        output.encodeNullableSerializableElement(desc, 0, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.module)
        output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.userId)
        output.encodeNullableSerializableElement(desc, 3, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(desc, 4, String.serializer(), value.actionUserId)
        output.endStructure(desc)
    }
}
