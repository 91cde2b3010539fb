/*
 * Converts MeetingSessionInfo to and from a 21-element structure registered under a
 * client-token-response serial name, in the form of a kotlinx.serialization generated serializer.
 * The descriptor built in init fixes each element's index, name and optionality. childSerializers
 * lists the serializer for each index in that same order, and deserialize and serialize address
 * elements by those indices. Decoding either reads every element in order or loops over the
 * indices the format reports, keeping a bit mask of the elements seen; the mask goes to the
 * MeetingSessionInfo constructor with the decoded values. Encoding calls
 * SerializableRecord.writeSelf first, then writes indices 3 through 20 itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * There is a single instance, and the descriptor is its only state: it is set once in init and
 * read by every call.
 */
internal object ClientTokenResponseSerializer : GeneratedSerializer<MeetingSessionInfo> {
    override val descriptor: SerialDescriptor

    init {
        // The third argument, 21, is the element count; it must equal the number of addElement
        // calls below and the size of childSerializers. Indices follow call order, so
        // clientAccessToken is index 0 and clientaccesstoken is index 20.
        val serialDesc = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.ClientTokenResponse", this, 21)
        // The boolean marks an element as optional. Only indices 0, 1, 2 and 15 are optional;
        // every other element is declared required.
        serialDesc.addElement("clientAccessToken", true)
        serialDesc.addElement("refreshToken", true)
        serialDesc.addElement("expiresIn", true)
        serialDesc.addElement("chatid", false)
        serialDesc.addElement("confid", false)
        serialDesc.addElement("eventchatid", false)
        serialDesc.addElement("sessionid", false)
        serialDesc.addElement("subdomain", false)
        serialDesc.addElement("user", false)
        serialDesc.addElement("wssurl", false)
        serialDesc.addElement("wmssubdomain", false)
        serialDesc.addElement("wmsdomain", false)
        serialDesc.addElement("time", false)
        serialDesc.addElement("conferenceACL", false)
        serialDesc.addElement("userroles", false)
        // recordingenabled is both optional and non-nullable. This matches the default-skipping
        // check where serialize writes it and the false starting value of its local in
        // deserialize.
        serialDesc.addElement("recordingenabled", true)
        serialDesc.addElement("globalsettings", false)
        serialDesc.addElement("uipreference", false)
        serialDesc.addElement("maxactivespeaker", false)
        serialDesc.addElement("clientstats", false)
        serialDesc.addElement("clientaccesstoken", false)
        descriptor = serialDesc
    }

    /**
     * Position n here must hold the serializer for descriptor element n; if the entries shifted, a
     * format would read an element with another element's serializer. Every entry is nullable
     * except index 15, a plain Boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(

            String.serializer().nullable,

            String.serializer().nullable,

            Long.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            UserInfoSerializer.nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            Long.serializer().nullable,

            Int.serializer().nullable,
            UserRolesResponseSerializer.nullable,

            Boolean.serializer(),

            GlobalSettingsResponseSerializer.nullable,

            UIPreferenceResponseSerializer.nullable,

            Int.serializer().nullable,

            ClientStatsSerializer.nullable,

            String.serializer().nullable,

            )

    override fun deserialize(decoder: Decoder): MeetingSessionInfo {
        // Every element read goes through dec, the composite decoder for this structure, which
        // both decoding paths close with endStructure.
        val dec = decoder.beginStructure(descriptor)
        val seen1 : Int
        // Each localN holds element N and starts as null (local15 starts as false). In the looping
        // path, the constructor receives that starting value for any element the input leaves out.
        var local0: String? = null

        var local1: String? = null

        var local2: Long? = null

        var local3: String? = null

        var local4: String? = null

        var local5: String? = null

        var local6: String? = null

        var local7: String? = null

        var local8: com.zoho.AclMemberEntity? = null

        var local9: String? = null

        var local10: String? = null

        var local11: String? = null

        var local12: Long? = null

        var local13: Int? = null

        var local14: com.zoho.CallRoles? = null

        var local15: Boolean = false

        var local16: com.zoho.GlobalSettingsResponse? = null

        var local17: com.zoho.UIPreferenceResponse? = null

        var local18: Int? = null

        var local19: com.zoho.StatsConfig? = null

        var local20: String? = null

        // A format that returns true supplies all elements in index order. No indices are
        // requested, so each element is read exactly once.
        if (dec.decodeSequentially()) {
            // 2097151 is 0x1FFFFF, that is (1 shl 21) - 1: the 21 low bits set, one per element,
            // because this path reads every element.
            seen1 = 2097151
            // The current local is passed as the previous-value argument of
            // decodeNullableSerializableElement; on this path it is still null.
            local0 = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
            local1 = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
            local2 = dec.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), local2)
            local3 = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
            local4 = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
            local5 = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
            local6 = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6)
            local7 = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
            local8 = dec.decodeNullableSerializableElement(descriptor, 8, UserInfoSerializer, local8)
            local9 = dec.decodeNullableSerializableElement(descriptor, 9, String.serializer(), local9)
            local10 = dec.decodeNullableSerializableElement(descriptor, 10, String.serializer(), local10)
            local11 = dec.decodeNullableSerializableElement(descriptor, 11, String.serializer(), local11)
            local12 = dec.decodeNullableSerializableElement(descriptor, 12, Long.serializer(), local12)
            local13 = dec.decodeNullableSerializableElement(descriptor, 13, Int.serializer(), local13)
            local14 = dec.decodeNullableSerializableElement(descriptor, 14, UserRolesResponseSerializer, local14)
            // Index 15 is read with decodeBooleanElement instead of as a nullable element,
            // matching its non-nullable Boolean entry in childSerializers.
            local15 = dec.decodeBooleanElement(descriptor, 15)
            local16 = dec.decodeNullableSerializableElement(descriptor, 16, GlobalSettingsResponseSerializer, local16)
            local17 = dec.decodeNullableSerializableElement(descriptor, 17, UIPreferenceResponseSerializer, local17)
            local18 = dec.decodeNullableSerializableElement(descriptor, 18, Int.serializer(), local18)
            local19 = dec.decodeNullableSerializableElement(descriptor, 19, ClientStatsSerializer, local19)
            local20 = dec.decodeNullableSerializableElement(descriptor, 20, String.serializer(), local20)

        } else {

            // done stays true while elements remain; only DECODE_DONE sets it to false and ends
            // the loop.
            var done = true
            // bits0 gathers one bit per element seen: index n sets bit 1 shl n, so index 13, for
            // example, sets 0x2000 = 8192.
            var bits0 = 0
            while (done) {
                // Indices may arrive in any order and only for elements present in the input. A
                // repeated index decodes into the same local again and ORs in a bit that is
                // already set.
                val index = dec.decodeElementIndex(descriptor)
                // Any index other than 0..20 or DECODE_DONE throws SerializationException instead
                // of being skipped.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        done = false
                    }
                     // Each branch stores the decoded value and then sets its own bit. Value and
                     // bit must stay tied to the same index, or the mask will report the wrong
                     // element as present.
                     0 -> {
                        local0 = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                        bits0 = bits0 or 0x1
                     }
                    1 -> {
                        local1 = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                        bits0 = bits0 or 0x2
                     }
                    2 -> {
                        local2 = dec.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), local2)
                        bits0 = bits0 or 0x4
                     }
                    3 -> {
                        local3 = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                        bits0 = bits0 or 0x8
                     }
                    4 -> {
                        local4 = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                        bits0 = bits0 or 0x10
                     }
                    5 -> {
                        local5 = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
                        bits0 = bits0 or 0x20
                     }
                    6 -> {
                        local6 = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6)
                        bits0 = bits0 or 0x40
                     }
                    7 -> {
                        local7 = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
                        bits0 = bits0 or 0x80
                     }
                    8 -> {
                        local8 = dec.decodeNullableSerializableElement(descriptor, 8, UserInfoSerializer, local8)
                        bits0 = bits0 or 0x100
                     }
                    9 -> {
                        local9 = dec.decodeNullableSerializableElement(descriptor, 9, String.serializer(), local9)
                        bits0 = bits0 or 0x200
                     }
                    10 -> {
                        local10 = dec.decodeNullableSerializableElement(descriptor, 10, String.serializer(), local10)
                        bits0 = bits0 or 0x400
                     }
                    11 -> {
                        local11 = dec.decodeNullableSerializableElement(descriptor, 11, String.serializer(), local11)
                        bits0 = bits0 or 0x800
                     }
                    12 -> {
                        local12 = dec.decodeNullableSerializableElement(descriptor, 12, Long.serializer(), local12)
                        bits0 = bits0 or 0x1000
                     }
                    13 -> {
                        local13 = dec.decodeNullableSerializableElement(descriptor, 13, Int.serializer(), local13)
                        bits0 = bits0 or 0x2000
                     }
                    14 -> {
                        local14 = dec.decodeNullableSerializableElement(descriptor, 14, UserRolesResponseSerializer, local14)
                        bits0 = bits0 or 0x4000
                     }
                    // As in the sequential path, the flag is read as a plain Boolean; its bit is
                    // 0x8000 = 1 shl 15.
                    15 -> {
                        local15 = dec.decodeBooleanElement(descriptor, 15)
                        bits0 = bits0 or 0x8000
                     }
                    16 -> {
                        local16 = dec.decodeNullableSerializableElement(descriptor, 16, GlobalSettingsResponseSerializer, local16)
                        bits0 = bits0 or 0x10000
                     }
                    17 -> {
                        local17 = dec.decodeNullableSerializableElement(descriptor, 17, UIPreferenceResponseSerializer, local17)
                        bits0 = bits0 or 0x20000
                     }
                    18 -> {
                        local18 = dec.decodeNullableSerializableElement(descriptor, 18, Int.serializer(), local18)
                        bits0 = bits0 or 0x40000
                     }
                    19 -> {
                        local19 = dec.decodeNullableSerializableElement(descriptor, 19, ClientStatsSerializer, local19)
                        bits0 = bits0 or 0x80000
                     }
                    // The highest index, 20, sets 0x100000, the top bit of the full 21-bit mask
                    // 0x1FFFFF.
                    20 -> {
                        local20 = dec.decodeNullableSerializableElement(descriptor, 20, String.serializer(), local20)
                        bits0 = bits0 or 0x100000
                     }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
            // Example: input holding only chatid (3) and clientaccesstoken (20) gives 0x8 or
            // 0x100000 = 0x100008, and every other local keeps its starting value.
            seen1 = bits0
        }
        // endStructure closes the structure that beginStructure opened. It must run after the last
        // element is read and before the result is built.
        dec.endStructure(descriptor)
        // Element 0 is consumed from the input but not passed to the constructor.
        return MeetingSessionInfo(
                seen1,
                local1,
                local2,
                local3,
                local4,
                local5,
                local6,
                local7,
                local8,
                local9,
                local10,
                local11,
                local12,
                local13,
                local14,
                local15,
                local16,
                local17,
                local18,
                local19,
                local20,
            )
    }
    /**
     * Opens one structure on the encoder and writes into it with the same descriptor indices that
     * deserialize reads.
     */
    override fun serialize(encoder: Encoder, value: MeetingSessionInfo) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // writeSelf runs before the element writes below, so anything it emits comes before index
        // 3. This method's own lines write no element below index 3.
        SerializableRecord.writeSelf(value, output, desc)

                // The remaining writes go in ascending index order, and each nullable element is
                // passed its property value even when that value is null.
                output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.chatId)
                output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.confId)
                output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.eventChatId)
                output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.sessionId)
                output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.subDomain)
                output.encodeNullableSerializableElement(descriptor, 8, UserInfoSerializer, value.user)
                output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.wssUrl)
                output.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.wmsSubDomain)
                output.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.wmsDomain)
                output.encodeNullableSerializableElement(descriptor, 12, Long.serializer(), value.time)
                output.encodeNullableSerializableElement(descriptor, 13, Int.serializer(), value.conferenceACL)
                output.encodeNullableSerializableElement(descriptor, 14, UserRolesResponseSerializer, value.userRoles)
            // recordingEnabled is written unless it equals its false default and the format
            // declines to encode defaults. For example, false with defaults off writes nothing;
            // decoding that output leaves local15 false, so the value survives the round trip.
            if (output.shouldEncodeElementDefault(descriptor, 15) || value.recordingEnabled != false) {
                output.encodeBooleanElement(descriptor, 15, value.recordingEnabled)
            }
                output.encodeNullableSerializableElement(descriptor, 16, GlobalSettingsResponseSerializer, value.globalSettings)
                output.encodeNullableSerializableElement(descriptor, 17, UIPreferenceResponseSerializer, value.uiPreference)
                output.encodeNullableSerializableElement(descriptor, 18, Int.serializer(), value.maxActiveSpeakerCount)
                output.encodeNullableSerializableElement(descriptor, 19, ClientStatsSerializer, value.clientStats)
                // Index 20 carries the name clientaccesstoken, which is a different element from
                // the optional clientAccessToken at index 0.
                output.encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.clientAccessToken)


        // desc and descriptor refer to the same object, so opening with desc, writing elements
        // with descriptor and closing with desc all use one structure description.
        output.endStructure(desc)
    }
}
