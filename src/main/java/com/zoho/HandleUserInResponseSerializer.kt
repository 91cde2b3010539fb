/*
 * Converts a conference member record to and from a twelve-field structure with
 * kotlinx.serialization, giving each field one fixed index. The descriptor names the fields and
 * fixes their indices. childSerializers lists the value serializer for each index in the same
 * order. deserialize and serialize read and write the fields by those same indices. On reading, a
 * bit mask records which indices arrived and is handed to the ConferenceMember constructor along
 * with the decoded values. The index order must stay identical across the descriptor,
 * childSerializers, deserialize and serialize for them to agree on each field.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Opting in to InternalSerializationApi covers GeneratedSerializer, which is imported from the
 * library's internal package.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleUserInResponseSerializer : GeneratedSerializer<ConferenceMember> {
    /**
     * The count of 12 must equal the number of addElement calls below. Each call's position
     * becomes that field's index, so conferenceId is 0 and actionid is 11.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUserInResponse", this, 12).apply {
            // All twelve elements are declared non-optional, while every value serializer in
            // childSerializers accepts null.
            addElement("conferenceId", isOptional = false)
            addElement("messageTime", isOptional = false)
            addElement("userName", isOptional = false)
            addElement("userId", isOptional = false)
            addElement("memberType", isOptional = false)
            addElement("memberConnectionMode", isOptional = false)
            addElement("audio", isOptional = false)
            addElement("video", isOptional = false)
            addElement("cohostsDetails", isOptional = false)
            addElement("firstJoinedTime", isOptional = false)
            addElement("joinedTime", isOptional = false)
            // The key is spelled actionid here. The decoded value lands in the actionId property,
            // and serialize writes it back under this same key through index 11.
            addElement("actionid", isOptional = false)
        }

    /**
     * Entry i serves element index i, so this order must follow the addElement order. Every entry
     * is wrapped with nullable, matching the nullable locals that deserialize fills.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            MemberAudioResponseSerializer.nullable,
            MemberVideoResponseSerializer.nullable,
            CoHostsDetailsResponse.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable
        )
    }

    /**
     * Builds a ConferenceMember from one structure. It takes either the sequential path or the
     * index-driven loop, depending on what the decoder reports, and passes along which fields were
     * seen.
     */
    override fun deserialize(decoder: Decoder): ConferenceMember {
        val descriptor: SerialDescriptor = this.descriptor
        return decoder.decodeStructure(descriptor) {
            // Each field starts as null, so any field that never arrives in the input stays null.
            var conferenceId: String? = null
            var messageTime: Long? = null
            var userName: String? = null
            var userId: String? = null
            var memberType: String? = null
            var memberConnectionMode: String? = null
            var audio: MuteSettings? = null
            var video: MemberVideoResponse? = null
            var cohostsDetails: CoHostsDetailsResponse? = null
            var firstJoinedTime: Long? = null
            var joinedTime: Long? = null
            var actionid: String? = null

            // Bit mask of the elements that were read
            var seenMask = 0
            // When the decoder reports sequential decoding, elements 0 through 11 are read in
            // order with no index lookups and null as the previous value. The mask is then 4095,
            // which is 0xFFF with bits 0 to 11 all set.
            if (decodeSequentially()) {
                conferenceId = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                messageTime = decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
                userName = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                userId = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                memberType = decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
                memberConnectionMode = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                audio = decodeNullableSerializableElement(descriptor, 6, MemberAudioResponseSerializer, null)
                video = decodeNullableSerializableElement(descriptor, 7, MemberVideoResponseSerializer, null)
                cohostsDetails = decodeNullableSerializableElement(descriptor, 8, CoHostsDetailsResponse.serializer(), null)
                firstJoinedTime = decodeNullableSerializableElement(descriptor, 9, Long.serializer(), null)
                joinedTime = decodeNullableSerializableElement(descriptor, 10, Long.serializer(), null)
                actionid = decodeNullableSerializableElement(descriptor, 11, String.serializer(), null)
                // All 12 elements present
                seenMask = 4095
            } else {
                // Otherwise the decoder names each element by index until it returns DECODE_DONE.
                // Elements can arrive in any order, and some may never arrive.
                while (true) {
                    // Each branch sets bit 1 shl index, so input holding only userId (3) and video
                    // (7) ends with mask 0x8 or 0x80 = 0x88, which is 136. Any index outside 0 to
                    // 11 throws SerializationException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            // The current value is passed as the previous value. A repeated index
                            // is read again, its result replaces the earlier one, and its bit
                            // stays set.
                            conferenceId =
                                decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                            seenMask = seenMask or 0x1
                        }
                        1 -> {
                            messageTime =
                                decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                            seenMask = seenMask or 0x2
                        }
                        2 -> {
                            userName =
                                decodeNullableSerializableElement(descriptor, 2, String.serializer(), userName)
                            seenMask = seenMask or 0x4
                        }
                        3 -> {
                            userId =
                                decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                            seenMask = seenMask or 0x8
                        }
                        4 -> {
                            memberType =
                                decodeNullableSerializableElement(descriptor, 4, String.serializer(), memberType)
                            seenMask = seenMask or 0x10
                        }
                        5 -> {
                            memberConnectionMode =
                                decodeNullableSerializableElement(descriptor, 5, String.serializer(), memberConnectionMode)
                            seenMask = seenMask or 0x20
                        }
                        6 -> {
                            // The audio element is read with MemberAudioResponseSerializer, and
                            // its result is held as MuteSettings.
                            audio =
                                decodeNullableSerializableElement(descriptor, 6, MemberAudioResponseSerializer, audio)
                            seenMask = seenMask or 0x40
                        }
                        7 -> {
                            video =
                                decodeNullableSerializableElement(descriptor, 7, MemberVideoResponseSerializer, video)
                            seenMask = seenMask or 0x80
                        }
                        8 -> {
                            cohostsDetails =
                                decodeNullableSerializableElement(descriptor, 8, CoHostsDetailsResponse.serializer(), cohostsDetails)
                            seenMask = seenMask or 0x100
                        }
                        9 -> {
                            firstJoinedTime =
                                decodeNullableSerializableElement(descriptor, 9, Long.serializer(), firstJoinedTime)
                            seenMask = seenMask or 0x200
                        }
                        10 -> {
                            joinedTime =
                                decodeNullableSerializableElement(descriptor, 10, Long.serializer(), joinedTime)
                            seenMask = seenMask or 0x400
                        }
                        11 -> {
                            actionid =
                                decodeNullableSerializableElement(descriptor, 11, String.serializer(), actionid)
                            seenMask = seenMask or 0x800
                        }
                        else -> throw SerializationException("An unknown field for index " + index)
                    }
                }
            }

            // The mask goes first, then the twelve values in element index order. The lambda's
            // result becomes the return value of deserialize.
            ConferenceMember(
                seenMask,
                conferenceId,
                messageTime,
                userName,
                userId,
                memberType,
                memberConnectionMode,
                audio,
                video,
                cohostsDetails,
                firstJoinedTime,
                joinedTime,
                actionid
            )
        }
    }

    /**
     * Writes all twelve elements in index order on every call, using the same serializers as
     * childSerializers. Null values are passed through to the encoder rather than skipped.
     */
    override fun serialize(encoder: Encoder, value: ConferenceMember) {
        val descriptor: SerialDescriptor = this.descriptor
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
            encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.userName)
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userId)
            encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.memberType)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.memberConnectionMode)
            encodeNullableSerializableElement(descriptor, 6, MemberAudioResponseSerializer, value.audio)
            encodeNullableSerializableElement(descriptor, 7, MemberVideoResponseSerializer, value.video)
            // The property is read as coHostsDetails but written under element 8, whose key is
            // cohostsDetails.
            encodeNullableSerializableElement(descriptor, 8, CoHostsDetailsResponse.serializer(), value.coHostsDetails)
            encodeNullableSerializableElement(descriptor, 9, Long.serializer(), value.firstJoinedTime)
            encodeNullableSerializableElement(descriptor, 10, Long.serializer(), value.joinedTime)
            encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.actionId)
        }
    }
}
