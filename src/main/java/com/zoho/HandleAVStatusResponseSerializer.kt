/*
 * Converts a ParticipantStateEvent to and from a nine-element structure: three IDs, a message
 * time, audio and video status, hold status, an action user, an optional unmute-restricted flag
 * and an action id. deserialize reads all nine elements in index order when the decoder allows
 * sequential decoding. Otherwise it loops over the keys in the order they arrive and records each
 * key it reads as one bit of a mask. The mask and the decoded values are passed to the
 * ParticipantStateEvent constructor. serialize always writes eight of the keys and writes the flag
 * only under the rule at index 7.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object HandleAVStatusResponseSerializer : GeneratedSerializer<ParticipantStateEvent> {
    override val descriptor: SerialDescriptor = run {
        val desc = GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleAVStatusResponse",
            this,
            9
        )
        // Each element's position in this list is its index in both deserialize and serialize.
        // Reordering these lines without also changing those indices would pair keys with the
        // wrong fields.
        desc.addElement("conferenceId", false)
        desc.addElement("messageTime", false)
        desc.addElement("connectionHostId", false)
        desc.addElement("audio", false)
        desc.addElement("video", false)
        desc.addElement("hold", false)
        desc.addElement("actionUserId", false)
        // This is the only optional element. If it is missing from the input, the decoder never
        // returns index 7.
        desc.addElement("unmuteRestricted", true)
        desc.addElement("actionid", false)
        desc
    }

    override fun deserialize(decoder: Decoder): ParticipantStateEvent {
        val v = descriptor
        val sd = decoder.beginStructure(v)
        // Each element sets the bit 1 shl its index. For example, if only conferenceId, audio and
        // actionid arrive, the mask is 1 or 8 or 256 = 265.
        var cursor = 0
        var conferenceId: String? = null
        var messageTime: Long? = null
        var connectionHostId: String? = null
        var audio: MemberVideoResponse? = null
        var video: MemberVideoResponse? = null
        var hold: StateResponse? = null
        var actionuserId: String? = null
        // Starts as false, so a missing unmuteRestricted key decodes as false rather than null.
        var unrestricted: Boolean = false
        var actionid: String? = null
        var firstLoop = true
        if (sd.decodeSequentially()) {
            conferenceId = sd.decodeNullableSerializableElement(
                v,
                0,
                String.serializer(),
                null
            )
            messageTime = sd.decodeNullableSerializableElement(
                v,
                1,
                Long.serializer(),
                null
            )
            connectionHostId = sd.decodeNullableSerializableElement(
                v,
                2,
                String.serializer(),
                null
            )
            audio = sd.decodeNullableSerializableElement(
                v,
                3,
                AVStatusResponseSerializer,
                null
            )
            video = sd.decodeNullableSerializableElement(
                v,
                4,
                AVStatusResponseSerializer,
                null
            )
            hold = sd.decodeNullableSerializableElement(
                v,
                5,
                AVHoldStatusResponseSerializer,
                null
            )
            actionuserId = sd.decodeNullableSerializableElement(
                v,
                6,
                String.serializer(),
                null
            )
            // Index 7 is read as a plain Boolean, not through a nullable serializer, to match the
            // non-null Boolean entry in childSerializers.
            unrestricted = sd.decodeBooleanElement(v, 7)
            actionid = sd.decodeNullableSerializableElement(
                v,
                8,
                String.serializer(),
                null
            )
            // Sequential decoding reads all nine elements, so all nine bits are set: 2^9 − 1 =
            // 511.
            cursor = 511
        } else {
            // Reads keys in whatever order they arrive until decodeElementIndex returns -1. Any
            // index outside 0..8 throws SerializationException.
            while (firstLoop) {
                val index = sd.decodeElementIndex(v)
                when (index) {
                    -1 -> {
                        firstLoop = false
                    }
                    0 -> {
                        cursor = cursor or 1
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key is decoded with it. The same pattern is used for every nullable
                        // element below.
                        conferenceId = sd.decodeNullableSerializableElement(
                            v,
                            0,
                            String.serializer(),
                            conferenceId
                        )
                    }
                    1 -> {
                        cursor = cursor or 2
                        messageTime = sd.decodeNullableSerializableElement(
                            v,
                            1,
                            Long.serializer(),
                            messageTime
                        )
                    }
                    2 -> {
                        cursor = cursor or 4
                        connectionHostId = sd.decodeNullableSerializableElement(
                            v,
                            2,
                            String.serializer(),
                            connectionHostId
                        )
                    }
                    3 -> {
                        cursor = cursor or 8
                        audio = sd.decodeNullableSerializableElement(
                            v,
                            3,
                            AVStatusResponseSerializer,
                            audio
                        )
                    }
                    4 -> {
                        cursor = cursor or 16
                        video = sd.decodeNullableSerializableElement(
                            v,
                            4,
                            AVStatusResponseSerializer,
                            video
                        )
                    }
                    5 -> {
                        cursor = cursor or 32
                        hold = sd.decodeNullableSerializableElement(
                            v,
                            5,
                            AVHoldStatusResponseSerializer,
                            hold
                        )
                    }
                    6 -> {
                        cursor = cursor or 64
                        actionuserId = sd.decodeNullableSerializableElement(
                            v,
                            6,
                            String.serializer(),
                            actionuserId
                        )
                    }
                    7 -> {
                        cursor = cursor or 128
                        // A repeated key simply overwrites the flag, since no previous value is
                        // passed for a Boolean element.
                        unrestricted = sd.decodeBooleanElement(v, 7)
                    }
                    8 -> {
                        cursor = cursor or 256
                        actionid = sd.decodeNullableSerializableElement(
                            v,
                            8,
                            String.serializer(),
                            actionid
                        )
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure must be called before returning, so the decoder is left in the right state
        // after this object.
        sd.endStructure(v)
        return ParticipantStateEvent(
            cursor,
            conferenceId,
            messageTime,
            connectionHostId,
            audio,
            video,
            hold,
            actionuserId,
            unrestricted,
            actionid
        )
    }

    override fun serialize(encoder: Encoder, value: ParticipantStateEvent) {
        val v = descriptor
        val cv = encoder.beginStructure(v)
        cv.encodeNullableSerializableElement(
            v,
            0,
            String.serializer(),
            value.conferenceId
        )
        cv.encodeNullableSerializableElement(
            v,
            1,
            Long.serializer(),
            value.messageTime
        )
        cv.encodeNullableSerializableElement(
            v,
            2,
            String.serializer(),
            value.connectionHostId
        )
        cv.encodeNullableSerializableElement(
            v,
            3,
            AVStatusResponseSerializer,
            value.audio
        )
        cv.encodeNullableSerializableElement(
            v,
            4,
            AVStatusResponseSerializer,
            value.video
        )
        cv.encodeNullableSerializableElement(
            v,
            5,
            AVHoldStatusResponseSerializer,
            value.hold
        )
        cv.encodeNullableSerializableElement(
            v,
            6,
            String.serializer(),
            value.actionUserId
        )
        // The flag is written unless the encoder reports that default values should be skipped and
        // the flag is false. If defaults are skipped, true is written and false is left out.
        var shouldEncode = true
        if (!cv.shouldEncodeElementDefault(v, 7)) {
            shouldEncode = value.unMuteRestricted ?: false
        }
        if (shouldEncode) {
            cv.encodeBooleanElement(v, 7, value.unMuteRestricted)
        }
        // actionid is written after the optional flag so the elements keep their index order.
        cv.encodeNullableSerializableElement(
            v,
            8,
            String.serializer(),
            value.actionId
        )
        cv.endStructure(v)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializer0 = String.serializer().nullable
        val kSerializer1 = Long.serializer().nullable
        val kSerializer2 = String.serializer().nullable
        val kSerializer3 = AVStatusResponseSerializer.nullable
        val kSerializer4 = AVStatusResponseSerializer.nullable
        val kSerializer5 = AVHoldStatusResponseSerializer.nullable
        val kSerializer6 = String.serializer().nullable
        // This is the only non-nullable child serializer. It matches the decodeBooleanElement and
        // encodeBooleanElement calls used for index 7.
        val kSerializer7 = Boolean.serializer()
        val kSerializer8 = String.serializer().nullable

        // The array has one serializer per element in descriptor index order, nine in all.
        val array = arrayOf<KSerializer<*>>(
            kSerializer0,
            kSerializer1,
            kSerializer2,
            kSerializer3,
            kSerializer4,
            kSerializer5,
            kSerializer6,
            kSerializer7,
            kSerializer8,
        )
        return array
    }
}
