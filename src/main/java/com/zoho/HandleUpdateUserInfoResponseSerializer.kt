// The primitive serializers and the plugin descriptor used here are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for HandleUpdateUserInfoResponse with five required, nullable elements. The participant element is
 * read and written through ParticipantSerializer.
 */
internal object HandleUpdateUserInfoResponseSerializer : GeneratedSerializer<HandleUpdateUserInfoResponse> {
    /**
     * There are five elements, and their indices 0 to 4 are fixed by the order of the addElement
     * calls. Those indices are shared by deserialize, serialize and childSerializers.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUpdateUserInfoResponse",
            this,
            5
        )
            .apply {
                addElement("conferenceId", false)
                addElement("messageTime", false)
                addElement("module", false)
                // This element is a nested object handled by ParticipantSerializer rather than a
                // primitive.
                addElement("participant", false)
                // The serial name is lowercase actionid while the property is actionId, so input
                // must use actionid.
                addElement("actionid", false)
            }

    /**
     * An index outside 0 to 4 throws SerializationException. An explicit null for any key,
     * participant included, is kept as null.
     */
    override fun deserialize(decoder: Decoder): HandleUpdateUserInfoResponse {
        val desc = descriptor
        var `local$conferenceId`: String? = null
        var `local$messageTime`: Long? = null
        var `local$module`: String? = null
        var `local$participant`: ParticipantInfo? = null
        var `local$actionId`: String? = null
        // Bit n marks element n as read, so with all five read the mask is 31 (binary 11111).
        var `local$bitMask0` = 0
        var `local$done` = false
        // This structure is closed by endStructure only when decoding ends without an exception.
        val composite = decoder.beginStructure(desc)
        // When the format delivers elements in index order, each is read once with no previous
        // value and the mask is set to all five bits.
        if (composite.decodeSequentially()) {
            `local$conferenceId` =
                composite.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
            `local$messageTime` =
                composite.decodeNullableSerializableElement(desc, 1, Long.serializer(), null)
            `local$module` =
                composite.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
            `local$participant` =
                composite.decodeNullableSerializableElement(desc, 3, ParticipantSerializer, null)
            `local$actionId` =
                composite.decodeNullableSerializableElement(desc, 4, String.serializer(), null)
            `local$bitMask0` = 31
        } else {
            // Otherwise keys come in any order until DECODE_DONE, and each read passes the current
            // value as the previous one.
            while (!`local$done`) {
                val i = composite.decodeElementIndex(desc)
                when (i) {
                    CompositeDecoder.DECODE_DONE -> {
                        `local$done` = true
                    }

                    0 -> {
                        `local$conferenceId` = composite.decodeNullableSerializableElement(
                            desc,
                            0,
                            String.serializer(),
                            `local$conferenceId`
                        )
                        // Infix calls apply left to right, so this reads (mask or 1) shl 0, which
                        // equals mask or 1.
                        `local$bitMask0` = `local$bitMask0` or 1 shl 0
                    }

                    1 -> {
                        `local$messageTime` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                1,
                                Long.serializer(),
                                `local$messageTime`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 1)
                    }

                    2 -> {
                        `local$module` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                2,
                                String.serializer(),
                                `local$module`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 2)
                    }

                    3 -> {
                        // The participant is decoded as a whole nested object by
                        // ParticipantSerializer. An explicit null skips that serializer and stores
                        // null.
                        `local$participant` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                3,
                                ParticipantSerializer,
                                `local$participant`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 3)
                    }

                    4 -> {
                        `local$actionId` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                4,
                                String.serializer(),
                                `local$actionId`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 4)
                    }

                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        composite.endStructure(desc)
        // Named arguments tie each local to its parameter, so the order here does not matter. For
        // example, input with only participant and actionId gives seen 24 (8 + 16).
        return HandleUpdateUserInfoResponse(
            seen = `local$bitMask0`, conferenceId = `local$conferenceId`, messageTime = `local$messageTime`, module = `local$module`, participant = `local$participant`, actionId = `local$actionId`
        )
    }

    /**
     * Each element is written in index order with no default check, so null values are passed to
     * the encoder rather than skipped here.
     */
    override fun serialize(encoder: Encoder, value: HandleUpdateUserInfoResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeNullableSerializableElement(
            desc,
            0,
            String.serializer(),
            value.`conferenceId`
        )
        composite.encodeNullableSerializableElement(
            desc,
            1,
            Long.serializer(),
            value.`messageTime`
        )
        composite.encodeNullableSerializableElement(
            desc,
            2,
            String.serializer(),
            value.`module`
        )
        composite.encodeNullableSerializableElement(
            desc,
            3,
            ParticipantSerializer,
            value.`participant`
        )
        composite.encodeNullableSerializableElement(
            desc,
            4,
            String.serializer(),
            value.`actionId`
        )
        composite.endStructure(desc)
    }

    /**
     * The order is the same as the indices, with ParticipantSerializer made nullable like the
     * other four.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            ParticipantSerializer.nullable,
            String.serializer().nullable
        )
    }
}
