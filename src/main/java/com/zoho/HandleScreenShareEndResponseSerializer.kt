/*
 * Converts ScreenShareStoppedMessage to and from a four-element structure whose elements are all
 * nullable. serialize writes the elements in index order, and deserialize reads them either in
 * that fixed order or by the index the decoder reports, recording which elements arrived in a bit
 * mask. The descriptor, the indices in both methods and childSerializers refer to elements by
 * position, so they must stay aligned.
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object HandleScreenShareEndResponseSerializer : GeneratedSerializer<ScreenShareStoppedMessage> {
    /**
     * All four elements are nullable and marked non-optional, and the serial name comes from this
     * string, not from the Kotlin class name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleScreenShareEndResponse") {
        element("conferenceId", String.serializer().nullable.descriptor, isOptional = false)
        element("screenSharerId", String.serializer().nullable.descriptor, isOptional = false)
        element("messageTime", Long.serializer().nullable.descriptor, isOptional = false)
        // The wire key is actionid in lower case, while the property read and written for it is
        // actionId.
        element("actionid", String.serializer().nullable.descriptor, isOptional = false)
    }

    /**
     * Null values go to encodeNullableSerializableElement, so the format decides how a null
     * element is written.
     */
    override fun serialize(encoder: Encoder, value: ScreenShareStoppedMessage) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.screenSharerId)
            encodeNullableSerializableElement(descriptor, 2, Long.serializer(), value.messageTime)
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.actionId)
        }
    }

    /**
     * Each local starts as null, so an element missing from the input arrives as null. Bit i of
     * seenItems is set when element i is read, so input holding only conferenceId and messageTime
     * gives 0x1 or 0x4 = 0x5.
     */
    override fun deserialize(decoder: Decoder): ScreenShareStoppedMessage {
        var conferenceId: String? = null
        var screenSharerId: String? = null
        var messageTime: Long? = null
        var actionId: String? = null
        var seenItems = 0

        decoder.decodeStructure(descriptor) {
            // When the decoder reports sequential decoding, all four elements are read in index
            // order without asking for indices, and the mask ends as 0xF.
            if (decodeSequentially()) {
                conferenceId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                seenItems = seenItems or 0x1
                screenSharerId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), screenSharerId)
                seenItems = seenItems or 0x2
                messageTime = decodeNullableSerializableElement(descriptor, 2, Long.serializer(), messageTime)
                seenItems = seenItems or 0x4
                actionId = decodeNullableSerializableElement(descriptor, 3, String.serializer(), actionId)
                seenItems = seenItems or 0x8
            } else {
                // Elements may arrive in any order. A repeated index is decoded again with the
                // current value passed as the previous one, and it sets the same bit.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            conferenceId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                            seenItems = seenItems or 0x1
                        }
                        1 -> {
                            screenSharerId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), screenSharerId)
                            seenItems = seenItems or 0x2
                        }
                        2 -> {
                            messageTime = decodeNullableSerializableElement(descriptor, 2, Long.serializer(), messageTime)
                            seenItems = seenItems or 0x4
                        }
                        3 -> {
                            actionId = decodeNullableSerializableElement(descriptor, 3, String.serializer(), actionId)
                            seenItems = seenItems or 0x8
                        }
                        // DECODE_DONE ends the loop. Any index outside 0 to 3 throws
                        // SerializationException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index " + index)
                    }
                }
            }
        }
        // The arguments are positional: the mask comes first, then messageTime ahead of
        // conferenceId. This order must match that constructor's parameters, not the descriptor's
        // element order.
        return ScreenShareStoppedMessage(seenItems, messageTime, conferenceId, screenSharerId, actionId)
    }

    /**
     * The entries follow descriptor index order, with a nullable Long at index 2 and nullable
     * strings at the other three indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable
        )
    }
}
