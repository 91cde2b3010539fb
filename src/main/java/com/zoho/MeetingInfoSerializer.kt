/*
 * Serializes MeetingInfo with kotlinx.serialization as a structure of 21 elements. The order of
 * the descriptor's addElement calls fixes their indices, 0 to 20. childSerializers, deserialize
 * and serialize all use those same indices, and the lazy typeSerializers array supplies the one
 * serializer looked up by slot: the string-to-string map at index 20. Reading accepts either one
 * in-order pass or an index loop, records each decoded element as a bit in a mask, and passes that
 * mask first to the MeetingInfo constructor. Writing emits elements in index order and drops false
 * Boolean elements unless the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.builtins.MapSerializer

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

internal object MeetingInfoSerializer : GeneratedSerializer<MeetingInfo> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        arrayOfNulls<KSerializer<*>>(21).apply {
            // Keys and values both use the String serializer, which matches the Map<String,
            // String> type the decoded address map is cast to.
            this[20] = MapSerializer(String.serializer(), String.serializer())
        }
    }

    /**
     * The second argument of each addElement marks the element optional. The six optional ones are
     * exactly the Boolean elements, which lines up with deserialize leaving a missing Boolean at
     * false and serialize omitting a false one. The count 21 given here has to equal the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.MeetingDetailsResponse", this, 21)
            .apply {
                // This is index 0, and each following call takes the next index. Inserting or
                // moving a line renumbers every later element, and that change must be mirrored in
                // childSerializers, both decode paths and serialize.
                addElement("title", false)
                addElement("is_streaming", true)
                addElement("recording", true)
                addElement("layout_type", false)
                addElement("is_active", true)
                addElement("is_scheduled", true)
                addElement("type", false)
                addElement("speaker_count", false)
                addElement("main_speaker_count", false)
                addElement("member_type", false)
                addElement("creator", false)
                addElement("mode", false)
                addElement("waitingroomenabled", true)
                addElement("conferenceId", false)
                addElement("conferencekey", false)
                addElement("host", false)
                addElement("start_time", false)
                addElement("member_connection_mode", false)
                addElement("skipwaitingroom", true)
                addElement("grid_layout_size", false)
                // Index 20 is the only element whose serializer is taken from typeSerializers
                // rather than named inline.
                addElement("addressMap", false)
            }

    /**
     * Returns one serializer per element, where array position equals descriptor index. Nullable
     * properties get a nullable wrapper and the six Boolean elements get the plain Boolean
     * serializer. For example, position 3 (layout_type) is a nullable Int and position 15 (host)
     * is HostDetailsResponseSerializer made nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 20 comes from typeSerializers and is cast without a check, so that slot
        // must hold a serializer for the address map.
        val serializers = typeSerializers
        return arrayOf(
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Int.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            CreatorDetailsResponseSerializer.nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            HostDetailsResponseSerializer.nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Int.serializer().nullable,
            (serializers[20] as kotlinx.serialization.KSerializer<Any>).nullable
        )
    }

    /**
     * Opens the structure, fills local variables from either the sequential path or the index
     * loop, and closes the structure. Only then does it build MeetingInfo, so an exception while
     * reading propagates before any object is constructed.
     */
    override fun deserialize(decoder: Decoder): MeetingInfo {
        val composite = decoder.beginStructure(descriptor)
        val serializers = typeSerializers

        // Reads the element at index with the serializer from typeSerializers and hands the
        // decoder the value read so far as the previous value. It is only called for index 20, the
        // sole filled slot.
        fun decodeObject(index: Int, previous: Any?): Any? =
            composite.decodeNullableSerializableElement(descriptor, index, serializers[index] as kotlinx.serialization.KSerializer<Any?>, previous)

        // Bit i is set once element i has been decoded. For input holding only title (0) and host
        // (15), the mask ends as 1 or 32768 = 32769.
        var seen = 0
        // These are the start values for elements the input omits: null for nullable properties
        // and false for the Booleans.
        var title:                String? = null
        var isStreaming:          Boolean = false
        var recording:            Boolean = false
        var layoutType:           Int? = null
        var isActive:             Boolean = false
        var isScheduled:          Boolean = false
        var type:                 String? = null
        var speakerCount:         Int? = null
        var mainSpeakerCount:     Int? = null
        var memberType:           String? = null
        var creator:              IdHolder? = null
        var mode:                 String? = null
        var waitingRoomEnabled:   Boolean = false
        var confId:               String? = null
        var confKey:              String? = null
        var host:                 NameIdPair? = null
        var startTime:            Long? = null
        var memberConnectionMode: String? = null
        var skipWaitingRoom:      Boolean = false
        var gridLayoutSize:       Int? = null
        var addressMap:           Map<String, String>? = null

        // True when the format promises every element in index order. Each of the 21 is then read
        // exactly once with no previous value, and seen is set to 2^21 − 1 = 2097151, with bits 0
        // through 20 set.
        if (composite.decodeSequentially()) {
            title = composite.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, null)
            isStreaming = composite.decodeBooleanElement(descriptor, 1)
            recording = composite.decodeBooleanElement(descriptor, 2)
            layoutType = composite.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.IntSerializer, null)
            isActive = composite.decodeBooleanElement(descriptor, 4)
            isScheduled = composite.decodeBooleanElement(descriptor, 5)
            type = composite.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, null)
            speakerCount = composite.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.IntSerializer, null)
            mainSpeakerCount = composite.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.IntSerializer, null)
            memberType = composite.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, null)
            creator = composite.decodeNullableSerializableElement(descriptor, 10, CreatorDetailsResponseSerializer, null)
            mode = composite.decodeNullableSerializableElement(descriptor, 11, kotlinx.serialization.internal.StringSerializer, null)
            waitingRoomEnabled = composite.decodeBooleanElement(descriptor, 12)
            confId = composite.decodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, null)
            confKey = composite.decodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, null)
            host = composite.decodeNullableSerializableElement(descriptor, 15, HostDetailsResponseSerializer, null)
            startTime = composite.decodeNullableSerializableElement(descriptor, 16, kotlinx.serialization.internal.LongSerializer, null)
            memberConnectionMode = composite.decodeNullableSerializableElement(descriptor, 17, kotlinx.serialization.internal.StringSerializer, null)
            skipWaitingRoom = composite.decodeBooleanElement(descriptor, 18)
            gridLayoutSize = composite.decodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.IntSerializer, null)
            // The map serializer yields Map<String, String>, so this unchecked cast holds as long
            // as slot 20 keeps that serializer.
            addressMap = decodeObject(20, null) as Map<String, String>?
            // all 21 elements were read
            seen = 2097151
        } else {
            // Elements may come in any order, more than once or not at all. The loop runs until
            // decodeElementIndex reports DECODE_DONE.
            var reading = true
            while (reading) {
                val index = composite.decodeElementIndex(descriptor)
                // Indices outside 0 to 20, other than DECODE_DONE, reach the else branch and throw
                // SerializationException, so no bit above 20 is ever set in seen.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        reading = false
                        // continue returns to the loop test, which now stops the loop. It also
                        // skips the bit marking below, which would otherwise shift by
                        // DECODE_DONE's negative value.
                        continue
                    }
                    // Nullable elements pass the current value as previous, so a repeated key
                    // hands its earlier value to the decoder. Boolean elements take no such
                    // argument, and the last occurrence wins.
                    0  -> title = composite.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, title)
                    1  -> isStreaming = composite.decodeBooleanElement(descriptor, 1)
                    2  -> recording = composite.decodeBooleanElement(descriptor, 2)
                    3  -> layoutType = composite.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.IntSerializer, layoutType)
                    4  -> isActive = composite.decodeBooleanElement(descriptor, 4)
                    5  -> isScheduled = composite.decodeBooleanElement(descriptor, 5)
                    6  -> type = composite.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, type)
                    7  -> speakerCount = composite.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.IntSerializer, speakerCount)
                    8  -> mainSpeakerCount = composite.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.IntSerializer, mainSpeakerCount)
                    9  -> memberType = composite.decodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, memberType)
                    10 -> creator = composite.decodeNullableSerializableElement(descriptor, 10, CreatorDetailsResponseSerializer, creator)
                    11 -> mode = composite.decodeNullableSerializableElement(descriptor, 11, kotlinx.serialization.internal.StringSerializer, mode)
                    12 -> waitingRoomEnabled = composite.decodeBooleanElement(descriptor, 12)
                    13 -> confId = composite.decodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, confId)
                    14 -> confKey = composite.decodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, confKey)
                    15 -> host = composite.decodeNullableSerializableElement(descriptor, 15, HostDetailsResponseSerializer, host)
                    16 -> startTime = composite.decodeNullableSerializableElement(descriptor, 16, kotlinx.serialization.internal.LongSerializer, startTime)
                    17 -> memberConnectionMode = composite.decodeNullableSerializableElement(descriptor, 17, kotlinx.serialization.internal.StringSerializer, memberConnectionMode)
                    18 -> skipWaitingRoom = composite.decodeBooleanElement(descriptor, 18)
                    19 -> gridLayoutSize = composite.decodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.IntSerializer, gridLayoutSize)
                    20 -> addressMap = decodeObject(20, addressMap) as Map<String, String>?
                    else -> throw SerializationException("An unknown field for index " + index)
                }
                // mark the element as present
                seen = seen or (1 shl index)
            }
        }

        // Lets the format finish and check the end of the structure before the object is built.
        composite.endStructure(descriptor)
        // seen comes first, then the 21 values in descriptor index order. All arguments are
        // positional, so this order must track the descriptor.
        return MeetingInfo(
            seen,
            title,
            isStreaming,
            recording,
            layoutType,
            isActive,
            isScheduled,
            type,
            speakerCount,
            mainSpeakerCount,
            memberType,
            creator,
            mode,
            waitingRoomEnabled,
            confId,
            confKey,
            host,
            startTime,
            memberConnectionMode,
            skipWaitingRoom,
            gridLayoutSize,
            addressMap
        )
    }

    /**
     * Writes elements in index order between beginStructure and endStructure. Nullable elements
     * are always passed to the encoder, null or not, while a Boolean is skipped when false unless
     * the format asks for defaults. For example, with isStreaming false under a format that skips
     * defaults, is_streaming is left out, and reading it back leaves isStreaming at its false
     * start value.
     */
    override fun serialize(encoder: Encoder, value: MeetingInfo) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = typeSerializers

        composite.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.title)
        // shouldEncodeElementDefault is asked first. When it returns false, only a true value is
        // written, since false is what a missing element decodes to.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.isStreaming)   composite.encodeBooleanElement(descriptor, 1, value.isStreaming)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.recording)     composite.encodeBooleanElement(descriptor, 2, value.recording)
        composite.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.IntSerializer, value.layoutType)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.isActive)      composite.encodeBooleanElement(descriptor, 4, value.isActive)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.isScheduled)   composite.encodeBooleanElement(descriptor, 5, value.isScheduled)
        composite.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, value.type)
        composite.encodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.IntSerializer, value.speakerCount)
        composite.encodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.internal.IntSerializer, value.mainSpeakerCount)
        composite.encodeNullableSerializableElement(descriptor, 9, kotlinx.serialization.internal.StringSerializer, value.memberType)
        composite.encodeNullableSerializableElement(descriptor, 10, CreatorDetailsResponseSerializer, value.creator)
        composite.encodeNullableSerializableElement(descriptor, 11, kotlinx.serialization.internal.StringSerializer, value.mode)
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.waitingRoomEnabled) composite.encodeBooleanElement(descriptor, 12, value.waitingRoomEnabled)
        composite.encodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, value.confId)
        composite.encodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.internal.StringSerializer, value.confKey)
        composite.encodeNullableSerializableElement(descriptor, 15, HostDetailsResponseSerializer, value.host)
        composite.encodeNullableSerializableElement(descriptor, 16, kotlinx.serialization.internal.LongSerializer, value.startTime)
        composite.encodeNullableSerializableElement(descriptor, 17, kotlinx.serialization.internal.StringSerializer, value.memberConnectionMode)
        if (composite.shouldEncodeElementDefault(descriptor, 18) || value.skipWaitingRoom) composite.encodeBooleanElement(descriptor, 18, value.skipWaitingRoom)
        composite.encodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.IntSerializer, value.gridLayoutSize)
        // encodeNullableSerializableElement handles a null map itself, so the non-nullable map
        // serializer from slot 20 is enough.
        composite.encodeNullableSerializableElement(descriptor, 20, serializers[20] as kotlinx.serialization.KSerializer<Any?>, value.addressMap)

        composite.endStructure(descriptor)
    }
}
