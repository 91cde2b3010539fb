/*
 * Encodes and decodes MemberRecord under a MembersResponse serial name with nine nullable
 * elements; the wire name zuid maps to the participantId property. Element indices tie the
 * descriptor, childSerializers, serialize and deserialize together, so any reordering must change
 * all four at once. serialize writes each property by index. deserialize accepts either a
 * sequential decoder or index-driven input and builds a bit mask of the elements it actually read.
 * That mask is the first argument of the MemberRecord constructor, ahead of the nine values.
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

@OptIn(InternalSerializationApi::class)
object MembersResponseSerializer : GeneratedSerializer<MemberRecord> {
    /**
     * Declares nine elements in index order; the second addElement argument marks optionality, and
     * only hasRequestedToSpeak at index 3 is declared optional.
     */
    override val descriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleOfferSDPResponse.MembersResponse", this, 9).apply {
        addElement("zuid", false)
        addElement("name", false)
        addElement("memberType", false)
        addElement("hasRequestedToSpeak", true)
        addElement("audio", false)
        addElement("video", false)
        addElement("hold", false)
        addElement("firstJoinedTime", false)
        addElement("joinedTime", false)
    }

    /**
     * Must follow the descriptor's index order, and every child is wrapped in nullable so any
     * element may carry null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable,
        MemberAudioResponseSerializer.nullable,
        MemberVideoResponseSerializer.nullable,
        MemberHoldResponseSerializer.nullable,
        Long.serializer().nullable,
        Long.serializer().nullable,
    )

    /**
     * Writes elements 0 through 8 in order inside one structure; the zuid element takes its value
     * from participantId.
     */
    override fun serialize(encoder: Encoder, value: MemberRecord) {
        var output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.participantId)
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.memberType)
        // hasRequestedToSpeak is left out only when it equals false and the format does not ask
        // for defaults; null and true are always written, so false with defaults off leaves the
        // key out.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.hasRequestedToSpeak != false) {
            output.encodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), value.hasRequestedToSpeak)
        }
        output.encodeNullableSerializableElement(descriptor, 4, MemberAudioResponseSerializer, value.audio)
        output.encodeNullableSerializableElement(descriptor, 5, MemberVideoResponseSerializer, value.video)
        output.encodeNullableSerializableElement(descriptor, 6, MemberHoldResponseSerializer, value.hold)
        output.encodeNullableSerializableElement(descriptor, 7, Long.serializer(), value.firstJoinedTime)
        output.encodeNullableSerializableElement(descriptor, 8, Long.serializer(), value.joinedTime)
        output.endStructure(descriptor)
    }

    /**
     * Every local starts as null, so an element absent from the input stays null in the result;
     * bit i of seenMask is set when element i is read.
     */
    override fun deserialize(decoder: Decoder): MemberRecord {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        var zuid: String? = null
        var name: String? = null
        var memberType: String? = null
        var hasRequestedToSpeak: Boolean? = null
        var audio: MuteSettings? = null
        var video: MemberVideoResponse? = null
        var hold: StatusResponse? = null
        var firstJoinedTime: Long? = null
        var joinedTime: Long? = null
        // Bit mask of the elements that were decoded
        var seenMask = 0
        // A sequential decoder supplies all nine elements in index order, so they are read without
        // asking for indices.
        if (input.decodeSequentially()) {
            zuid = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), zuid)
            name = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
            memberType = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), memberType)
            hasRequestedToSpeak = input.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), hasRequestedToSpeak)
            audio = input.decodeNullableSerializableElement(descriptor, 4, MemberAudioResponseSerializer, audio)
            video = input.decodeNullableSerializableElement(descriptor, 5, MemberVideoResponseSerializer, video)
            hold = input.decodeNullableSerializableElement(descriptor, 6, MemberHoldResponseSerializer, hold)
            firstJoinedTime = input.decodeNullableSerializableElement(descriptor, 7, Long.serializer(), firstJoinedTime)
            joinedTime = input.decodeNullableSerializableElement(descriptor, 8, Long.serializer(), joinedTime)
            // 511 is 0x1FF, with bits 0 through 8 set, marking all nine elements as read.
            seenMask = 511
        } else {
            var flag = true
            while (flag) {
                // An index of -1 ends the loop. Any index outside 0..8 throws
                // SerializationException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> flag = false
                    // Each case sets bit 1 shl index: for example, audio at index 4 sets 0x10 and
                    // joinedTime at index 8 sets 0x100. A repeated key overwrites the earlier
                    // value, and its bit is already set.
                    0 -> {
                        zuid = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), zuid)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        name = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        memberType = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), memberType)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        hasRequestedToSpeak = input.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), hasRequestedToSpeak)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        audio = input.decodeNullableSerializableElement(descriptor, 4, MemberAudioResponseSerializer, audio)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        video = input.decodeNullableSerializableElement(descriptor, 5, MemberVideoResponseSerializer, video)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        hold = input.decodeNullableSerializableElement(descriptor, 6, MemberHoldResponseSerializer, hold)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        firstJoinedTime = input.decodeNullableSerializableElement(descriptor, 7, Long.serializer(), firstJoinedTime)
                        seenMask = seenMask or 0x80
                    }
                    8 -> {
                        joinedTime = input.decodeNullableSerializableElement(descriptor, 8, Long.serializer(), joinedTime)
                        seenMask = seenMask or 0x100
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // Closes the structure after either reading path finishes, before the MemberRecord is
        // built.
        input.endStructure(descriptor)
        val participantId = zuid
        // The mask comes first, then the nine values in descriptor order.
        return MemberRecord(seenMask, participantId, name, memberType, hasRequestedToSpeak, audio, video, hold, firstJoinedTime, joinedTime)
    }
}
