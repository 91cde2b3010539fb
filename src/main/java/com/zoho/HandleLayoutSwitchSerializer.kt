/*
 * Converts HandleLayoutSwitch to and from a four-element structure of nullable conferenceId,
 * messageTime, actionUserId and actionid. The descriptor fixes each element's name and index.
 * childSerializers, deserialize and serialize all address elements by those same indexes, so their
 * orders must stay aligned. Decoding records which elements were present in a bit mask, which it
 * hands to the HandleLayoutSwitch constructor with the decoded values.
 */
package com.zoho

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

@OptIn(InternalSerializationApi::class)
object HandleLayoutSwitchSerializer : GeneratedSerializer<HandleLayoutSwitch> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleLayoutSwitch", this, 4).apply {
            addElement("conferenceId", false)
            addElement("messageTime", false)
            addElement("actionUserId", false)
            addElement("actionid", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow element indexes 0 to 3, and each one accepts null.
        return arrayOf(String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): HandleLayoutSwitch {
        val dec = decoder.beginStructure(descriptor)
        var conferenceId: String? = null
        var messageTime: Long? = null
        var actionUserId: String? = null
        var actionId: String? = null
        // One bit per element that was read
        var bitMask = 0
        // In sequential mode the format promises every element once in index order, so all four
        // are read directly and the mask becomes 15, binary 1111, with every bit set.
        if (dec.decodeSequentially()) {
            conferenceId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
            messageTime = dec.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
            actionUserId = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), actionUserId)
            actionId = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), actionId)
            bitMask = 15
        } else {

            var loop = true
            while (loop) {
                // Otherwise elements may arrive in any order until DECODE_DONE; an element absent
                // from the input stays null and leaves its bit clear.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        // The current value is passed as the previous one, so a format can merge a
                        // repeated element into it.
                        conferenceId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        messageTime = dec.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        actionUserId = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), actionUserId)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        actionId = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), actionId)
                        bitMask = bitMask or 8
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        dec.endStructure(descriptor)
        // The constructor takes messageTime before conferenceId, unlike element order. Example:
        // input holding only conferenceId and actionid gives mask 1 or 8 = 9, with messageTime and
        // actionUserId null.
        return HandleLayoutSwitch(bitMask, messageTime, conferenceId, actionUserId, actionId)
    }

    override fun serialize(encoder: Encoder, value: HandleLayoutSwitch) {
        // All four elements are written in index order, nulls included, so no element is ever
        // omitted.
        val dec = encoder.beginStructure(descriptor)
        dec.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        dec.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
        dec.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.actionUserId)
        dec.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.actionId)
        dec.endStructure(descriptor)
    }
}
