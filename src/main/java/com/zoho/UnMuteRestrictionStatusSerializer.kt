package com.zoho

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for UnMuteRestrictAudioResponse with six nullable elements. Their indices must stay
 * aligned across the descriptor, childSerializers, serialize and deserialize.
 */
object UnMuteRestrictionStatusSerializer : GeneratedSerializer<UnMuteRestrictAudioResponse> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUnMuteRestrictionStatusResponse", this, 6).apply {
        addElement("actionUserId", false)
        addElement("audio", false)
        addElement("conferenceId", false)
        addElement("messageTime", false)
        addElement("time", false)
        // The key is "actionid" in lower case and maps to the actionId property at index 5.
        addElement("actionid", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        UnMuteRestrictedAudioResponseSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        LongSerializer.nullable,
        StringSerializer.nullable,
    )

    /**
     * No element has a skip condition, so all six are handed to the encoder every time, including
     * nulls.
     */
    override fun serialize(encoder: Encoder, value: UnMuteRestrictAudioResponse) {
        var output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.actionUserId)
        output.encodeNullableSerializableElement(descriptor, 1, UnMuteRestrictedAudioResponseSerializer, value.audio)
        output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.conferenceId)
        output.encodeNullableSerializableElement(descriptor, 3, LongSerializer, value.messageTime)
        output.encodeNullableSerializableElement(descriptor, 4, LongSerializer, value.time)
        output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.actionId)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UnMuteRestrictAudioResponse {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        var actionUserId: String? = null
        var audio: AudioUnMuteRestrictionStatus? = null
        var conferenceId:String?=null
        var messageTime: Long? = null
        var time: Long? = null
        var mActionId: String? = null
        // Bit mask of the elements that were decoded
        var seenMask = 0
        // Sequential mode reads all six elements in order and sets the mask to 63 (0x3F, bits 0 to
        // 5).
        if (input.decodeSequentially()) {
            actionUserId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, actionUserId)
            audio = input.decodeNullableSerializableElement(descriptor, 1, UnMuteRestrictedAudioResponseSerializer, audio)
            conferenceId = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, conferenceId)
            messageTime = input.decodeNullableSerializableElement(descriptor, 3, LongSerializer, messageTime)
            time = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer, time)
            mActionId = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, mActionId)
            seenMask = 63
        } else {
            var flag = true
            while (flag) {
                // An index of -1 ends the loop. An index above 5 throws UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        actionUserId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, actionUserId)
                        // Bit i marks element i as present. For example, actionUserId and time
                        // give 1 | 0x10 = 0x11 (17). Absent elements stay null.
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        audio = input.decodeNullableSerializableElement(descriptor, 1, UnMuteRestrictedAudioResponseSerializer, audio)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        conferenceId = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, conferenceId)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        messageTime = input.decodeNullableSerializableElement(descriptor, 3, LongSerializer, messageTime)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        time = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer, time)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        mActionId = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, mActionId)
                        seenMask = seenMask or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask travels with the values so that a missing key can be told apart from an
        // explicit null.
        return UnMuteRestrictAudioResponse(seenMask, actionUserId, audio, conferenceId, messageTime, time, mActionId)
    }
}
