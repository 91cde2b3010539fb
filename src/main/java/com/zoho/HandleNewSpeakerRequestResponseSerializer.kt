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
 * Serializer for HandleNewSpeakerRequestResponse that reads and writes it under the serial name given
 * below, with six required, nullable elements.
 */
internal object HandleNewSpeakerRequestResponseSerializer : GeneratedSerializer<HandleNewSpeakerRequestResponse> {
    /**
     * The count 6 must match the six addElement calls below. The order of those calls fixes
     * indices 0 to 5, which deserialize, serialize and childSerializers all rely on.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleNewSpeakerRequestResponse",
            this,
            6
        )
            .apply {
                addElement("conferenceId", false)
                addElement("messageTime", false)
                addElement("module", false)
                addElement("requesterId", false)
                addElement("requesterSessionId", false)
                // The serial name is lowercase actionid while the property is actionId, so input
                // keys must be spelled actionid.
                addElement("actionid", false)
            }

    /**
     * A key whose index is not 0 to 5 aborts decoding with SerializationException. A key sent as
     * explicit null is accepted and leaves that property null.
     */
    override fun deserialize(decoder: Decoder): HandleNewSpeakerRequestResponse {
        val desc = descriptor
        var `local$conferenceId`: String? = null
        var `local$messageTime`: Long? = null
        var `local$module`: String? = null
        var `local$requesterId`: String? = null
        var `local$requesterSessionId`: String? = null
        var `local$actionId`: String? = null
        // Bit n is set once element n has been read, so with all six read the mask is 63 (binary
        // 111111).
        var `local$bitMask0` = 0
        var `local$done` = false
        // The structure opened here is closed by endStructure only after decoding finishes. A
        // SerializationException thrown from the loop leaves before that call.
        val composite = decoder.beginStructure(desc)
        // A format that answers true delivers every element in index order. Each element is then
        // read once with no previous value, and all six bits are set without checking.
        if (composite.decodeSequentially()) {
            `local$conferenceId` =
                composite.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
            `local$messageTime` =
                composite.decodeNullableSerializableElement(desc, 1, Long.serializer(), null)
            `local$module` =
                composite.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
            `local$requesterId` =
                composite.decodeNullableSerializableElement(desc, 3, String.serializer(), null)
            `local$requesterSessionId` =
                composite.decodeNullableSerializableElement(desc, 4, String.serializer(), null)
            `local$actionId` =
                composite.decodeNullableSerializableElement(desc, 5, String.serializer(), null)
            `local$bitMask0` = 63
        } else {
            // Otherwise keys arrive in any order and may repeat. Each step names an index until
            // DECODE_DONE ends the loop.
            while (!`local$done`) {
                val i = composite.decodeElementIndex(desc)
                when (i) {
                    CompositeDecoder.DECODE_DONE -> {
                        `local$done` = true
                    }

                    0 -> {
                        // The current value is passed as the previous value. For these String and
                        // Long elements a repeated key simply replaces the earlier value.
                        `local$conferenceId` = composite.decodeNullableSerializableElement(
                            desc,
                            0,
                            String.serializer(),
                            `local$conferenceId`
                        )
                        // Infix calls share one precedence and apply left to right, so this is
                        // (mask or 1) shl 0, which still equals mask or 1. The other branches use
                        // parentheses to get the same form.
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
                        `local$requesterId` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                3,
                                String.serializer(),
                                `local$requesterId`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 3)
                    }

                    4 -> {
                        `local$requesterSessionId` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                4,
                                String.serializer(),
                                `local$requesterSessionId`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 4)
                    }

                    5 -> {
                        `local$actionId` =
                            composite.decodeNullableSerializableElement(
                                desc,
                                5,
                                String.serializer(),
                                `local$actionId`
                            )
                        `local$bitMask0` = `local$bitMask0` or (1 shl 5)
                    }

                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        composite.endStructure(desc)
        // The mask goes first, then messageTime ahead of conferenceId, which is not index order.
        // For example, input carrying only conferenceId and module yields mask 5 (bits 0 and 2),
        // with the other four values null.
        return HandleNewSpeakerRequestResponse(
            `local$bitMask0`,
            `local$messageTime`,
            `local$conferenceId`,
            `local$module`,
            `local$requesterId`,
            `local$requesterSessionId`,
            `local$actionId`
        )
    }

    /**
     * Each of the six elements goes through encodeNullableSerializableElement in index order with
     * no shouldEncodeElementDefault check. Null properties are therefore handed to the encoder
     * rather than skipped here.
     */
    override fun serialize(encoder: Encoder, value: HandleNewSpeakerRequestResponse) {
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
            String.serializer(),
            value.`requesterId`
        )
        composite.encodeNullableSerializableElement(
            desc,
            4,
            String.serializer(),
            value.`requesterSessionId`
        )
        composite.encodeNullableSerializableElement(
            desc,
            5,
            String.serializer(),
            value.`actionId`
        )
        composite.endStructure(desc)
    }

    /**
     * The order matches the element indices. Each serializer is wrapped in nullable because every
     * element may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }
}
