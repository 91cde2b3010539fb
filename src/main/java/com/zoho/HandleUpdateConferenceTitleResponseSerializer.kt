/*
 * Converts HandleUpdateConferenceTitleResponse to and from a structure of six nullable elements
 * with kotlinx.serialization. The descriptor fixes each element's name and index, and
 * childSerializers, deserialize and serialize all rely on that same index order. Decoding gathers
 * values into locals and marks which indexes arrived in a bit mask. It then hands the mask and the
 * values to the class constructor. Encoding writes all six elements in index order, nulls
 * included.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

// kotlinx.serialization 生成的序列化器
@OptIn(InternalSerializationApi::class)
object HandleUpdateConferenceTitleResponseSerializer : GeneratedSerializer<HandleUpdateConferenceTitleResponse> {

    /**
     * The count 6 must equal the number of addElement calls, and indexes follow call order, so
     * actionUserId is index 0 and actionid is index 5.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUpdateConferenceTitleResponse", this, 6
    ).apply {
        addElement("actionUserId", isOptional = false)
        addElement("module", isOptional = false)
        addElement("conferenceId", isOptional = false)
        addElement("messageTime", isOptional = false)
        addElement("title", isOptional = false)
        // The serial name is "actionid" in lowercase, so input must use that key even though the
        // property is actionId.
        addElement("actionid", isOptional = false)
    }

    /**
     * Entries must line up with the descriptor indexes; messageTime at index 3 is the only Long
     * element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): HandleUpdateConferenceTitleResponse {
        val descriptor = descriptor
        // Bit i is set once element i has been read; for example, if only module and title arrive,
        // the mask is 0x2 or 0x10, which is 0x12.
        var bitMask = 0

        var actionUserId: String? = null
        var module: String? = null
        var conferenceId: String? = null
        var messageTime: Long? = null
        var title: String? = null
        var actionId: String? = null

        val dec = decoder.beginStructure(descriptor)
        // In sequential mode the format supplies every element in order, so all six are read and
        // the mask becomes 0x3F with all six bits set.
        if (dec.decodeSequentially()) {
            actionUserId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            module = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            conferenceId = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            messageTime = dec.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), null)
            title = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            actionId = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            bitMask = 0x3F
        } else {
            // Otherwise the format reports indexes in any order until DECODE_DONE; absent elements
            // stay null with their bits clear, and a repeated index passes the earlier value as
            // the old one and sets its bit again without effect.
            while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        actionUserId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), actionUserId)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        module = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
                        bitMask = bitMask or 0x2
                    }
                    2 -> {
                        conferenceId = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), conferenceId)
                        bitMask = bitMask or 0x4
                    }
                    3 -> {
                        messageTime = dec.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        bitMask = bitMask or 0x8
                    }
                    4 -> {
                        title = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), title)
                        bitMask = bitMask or 0x10
                    }
                    5 -> {
                        actionId = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), actionId)
                        bitMask = bitMask or 0x20
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        dec.endStructure(descriptor)

        // The mask goes first, followed by the values in descriptor index order.
        return HandleUpdateConferenceTitleResponse(bitMask, actionUserId, module, conferenceId, messageTime, title, actionId)
    }

    /**
     * Every element is written, even when null, with no check for which fields were originally
     * present.
     */
    override fun serialize(encoder: Encoder, value: HandleUpdateConferenceTitleResponse) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)

        enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.actionUserId)
        enc.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.module)
        enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.conferenceId)
        enc.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        enc.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.title)
        enc.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.actionId)
        enc.endStructure(descriptor)
    }
}
