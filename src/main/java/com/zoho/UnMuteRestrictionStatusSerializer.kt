/*
 * Encodes and decodes HandleUnMuteRestrictionStatusResponse: serialize writes every property by
 * index, and deserialize reads either sequentially or by decoded index. While reading, it records
 * each element seen in a bit mask and passes that mask to the response constructor ahead of the
 * six values. The audio element goes through UnMuteRestrictedAudioResponseSerializer and decodes
 * to an ExcludedIdsConfig.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for HandleUnMuteRestrictionStatusResponse with six nullable elements. Their indices must stay
 * aligned across the descriptor, childSerializers, serialize and deserialize.
 */
@OptIn(InternalSerializationApi::class)
object UnMuteRestrictionStatusSerializer : GeneratedSerializer<HandleUnMuteRestrictionStatusResponse> {
    /**
     * All six elements are declared non-optional; the last element's serial name is actionid with
     * a lowercase i, while the property is actionId.
     */
    override val descriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUnMuteRestrictionStatusResponse", this, 6).apply {
        addElement("actionUserId", false)
        addElement("audio", false)
        addElement("conferenceId", false)
        addElement("messageTime", false)
        addElement("time", false)
        addElement("actionid", false)
    }

    /**
     * Order matches the descriptor: a string, audio, a string, two longs and a string, each
     * nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        UnMuteRestrictedAudioResponseSerializer.nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
    )

    /**
     * No element is skipped, so each null property reaches the encoder as a null element rather
     * than being left out.
     */
    override fun serialize(encoder: Encoder, value: HandleUnMuteRestrictionStatusResponse) {
        var output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.actionUserId)
        output.encodeNullableSerializableElement(descriptor, 1, UnMuteRestrictedAudioResponseSerializer, value.audio)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.time)
        output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.actionId)
        output.endStructure(descriptor)
    }

    /**
     * Locals start as null, so an element missing from the input leaves that value null; bit i of
     * seenMask records that element i was read.
     */
    override fun deserialize(decoder: Decoder): HandleUnMuteRestrictionStatusResponse {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        var actionUserId: String? = null
        var audio: ExcludedIdsConfig? = null
        var conferenceId:String?=null
        var messageTime: Long? = null
        var time: Long? = null
        var mActionId: String? = null
        // Bit mask of the elements that were decoded
        var seenMask = 0
        // A sequential decoder delivers all six elements in index order, so no indices are
        // requested.
        if (input.decodeSequentially()) {
            actionUserId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), actionUserId)
            audio = input.decodeNullableSerializableElement(descriptor, 1, UnMuteRestrictedAudioResponseSerializer, audio)
            conferenceId = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), conferenceId)
            messageTime = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
            time = input.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), time)
            mActionId = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), mActionId)
            // 63 is 0x3F, with bits 0 through 5 set for all six elements.
            seenMask = 63
        } else {
            var flag = true
            while (flag) {
                // An index of -1 ends the loop. An index above 5 throws SerializationException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> flag = false
                    // Each case sets bit 1 shl index: for example, time at index 4 sets 0x10 and
                    // the action id at index 5 sets 0x20. A repeated key overwrites the earlier
                    // value.
                    0 -> {
                        actionUserId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), actionUserId)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        audio = input.decodeNullableSerializableElement(descriptor, 1, UnMuteRestrictedAudioResponseSerializer, audio)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        conferenceId = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), conferenceId)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        messageTime = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        time = input.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), time)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        mActionId = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), mActionId)
                        seenMask = seenMask or 0x20
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // Finishes the structure once the loop or the sequential read is done, before the response
        // is built.
        input.endStructure(descriptor)
        // The mask goes first, then the six values in descriptor order.
        return HandleUnMuteRestrictionStatusResponse(seenMask, actionUserId, audio, conferenceId, messageTime, time, mActionId)
    }
}
