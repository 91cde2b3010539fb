/*
 * Converts ConferenceInfo to and from a kotlinx.serialization structure of 52 named elements,
 * whose indexes are fixed by the order of the descriptor's addElement calls. A lazily built table
 * holds the list and map serializers for the generic-typed elements, and childSerializers,
 * deserialize and serialize all read it, so the three methods and the descriptor must agree index
 * for index. Decoding either reads all elements in order or loops over the indexes the format
 * supplies, recording which elements arrived in two Int bit masks that go to the ConferenceInfo
 * constructor with the values. Encoding writes the elements in index order and leaves out the
 * three plain Boolean flags when they are false, unless the format asks for default values.
 */
package com.zoho

import kotlinx.serialization.json.JsonObject

import kotlinx.serialization.json.JsonElement

import kotlinx.serialization.builtins.MapSerializer

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Reads and writes ConferenceInfo as a 52-element structure. GeneratedSerializer and
 * GeneratedClassDescriptor are internal kotlinx.serialization API, hence the opt-ins.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object HandleOfferSDPResponseSerializer : GeneratedSerializer<ConferenceInfo> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // by lazy builds the table once, on first use, with one slot per descriptor element so an
        // element index can be used directly. Slots stay null for elements whose serializer is a
        // primitive or a named object. Only the sixteen indexes 22, 23, 25, 26, 27, 29, 30, 34,
        // 36, 37, 39, 41 and 47 to 50 are filled, and those are the only slots any method here
        // reads.
        arrayOfNulls<KSerializer<*>>(52).apply {
            // Element 22 (turnServers) is a flat string list, while element 23 nests one list
            // inside another, so an input of [["a","b"],["c"]] at index 23 decodes to a
            // List<List<String>> with two inner lists.
            this[22] = ListSerializer(String.serializer())
            this[23] = ListSerializer(ListSerializer(String.serializer()))
            // Element 25 decodes each list item through RemoteIceCandidate's serializer, so an
            // item's shape must match that class, not a plain string.
            this[25] = ListSerializer(RemoteIceCandidate.serializer())
            this[26] = ListSerializer(String.serializer())
            // Element 27 maps a String key to a MemberRecord, so each value in the input object is
            // decoded as a full MemberRecord under its key.
            this[27] = MapSerializer(String.serializer(), MemberRecord.serializer())
            this[29] = ListSerializer(String.serializer())
            // Element 30 is a map of maps whose inner values stay as raw JsonObject trees, and
            // element 34 below keeps arbitrary JsonElement values. The JsonObject and JsonElement
            // serializers work only with the Json format, so these elements cannot be read or
            // written through another format.
            this[30] = MapSerializer(String.serializer(), MapSerializer(String.serializer(), JsonObject.serializer()))
            this[34] = MapSerializer(String.serializer(), JsonElement.serializer())
            this[36] = ListSerializer(String.serializer())
            this[37] = ListSerializer(String.serializer())
            // Element 39 has Long keys. Json carries map keys as quoted strings and parses them
            // back, so a key "12" becomes 12L, and a key that is not a number fails to decode.
            this[39] = MapSerializer(Long.serializer(), String.serializer())
            // Element 41 is the one list of Long values among these entries. The others are string
            // lists, apart from the candidate list at 25.
            this[41] = ListSerializer(Long.serializer())
            // Elements 47 to 50 are four separate slots holding equal string-list serializers, so
            // each index can be changed on its own without affecting the others.
            this[47] = ListSerializer(String.serializer())
            this[48] = ListSerializer(String.serializer())
            this[49] = ListSerializer(String.serializer())
            this[50] = ListSerializer(String.serializer())
        }
    }

    /**
     * The descriptor gets the element count 52, which must equal the number of addElement calls
     * below and the length of the typeSerializers table and of the childSerializers array.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleOfferSDPResponse",
        this,
        52
    ).apply {
        // The call order lines up with the index literals used throughout: title here is element 0
        // in childSerializers, deserialize and serialize. Reordering or inserting a line shifts
        // every later index and must be mirrored in all three methods and in typeSerializers.
        addElement("title", false)
        addElement("conferenceHostId", false)
        addElement("connectionDataMode", false)
        addElement("conferenceHostName", false)
        addElement("conferenceId", false)
        addElement("startTime", false)
        addElement("memberType", false)
        addElement("memberConnectionMode", false)
        addElement("muteDataMode", false)
        addElement("speakerCount", false)
        addElement("mainSpeakerCount", false)
        addElement("messageTime", false)
        addElement("conferenceType", false)
        addElement("connectionType", false)
        addElement("connectionMode", false)
        addElement("conferenceACL", false)
        // The second argument is true only for these three elements. They are the only ones that
        // serialize guards with shouldEncodeElementDefault and that deserialize holds as non-null
        // false when absent.
        addElement("isMixingEnabled", true)
        addElement("isReconnect", true)
        addElement("isRecordingEnabled", true)
        addElement("sessionId", false)
        addElement("turnUserName", false)
        addElement("turnCredential", false)
        addElement("turnServers", false)
        // The wire name turnUrlsLists is read into the local turnUrls. Formats use the descriptor
        // name for the key, so renaming the string here changes the expected key even if the
        // Kotlin name stays the same.
        addElement("turnUrlsLists", false)
        addElement("offerSdp", false)
        addElement("remoteIceCandidates", false)
        addElement("streamIds", false)
        addElement("members", false)
        addElement("host", false)
        addElement("ssrcList", false)
        addElement("invitedMembersObject", false)
        addElement("isForceMuted", false)
        addElement("unmuteRestricted", false)
        addElement("audioMuteAll", false)
        addElement("focusedMode", false)
        addElement("mediaServerIp", false)
        addElement("videoGridSsrcList", false)
        addElement("videoGridStreamIds", false)
        addElement("videoGridPageDetails", false)
        // Several descriptor names differ from the names of the values they fill. stageIdMap fills
        // meetingProperties, ttl fills meetingTimeLimit, waitingRoomParticipantsList fills
        // waitingRoomRequestUserIds and rejectedParticipantsList fills
        // waitingRoomRequestRejectedUserIds. Only the shared index ties each name to its value.
        addElement("stageIdMap", false)
        addElement("ttl", false)
        addElement("expiryalertbannertiming", false)
        addElement("screenType", false)
        addElement("firstJoinedTime", false)
        addElement("joinedTime", false)
        addElement("cohostsDetails", false)
        addElement("spotLightMode", false)
        addElement("waitingRoomParticipantsList", false)
        addElement("rejectedParticipantsList", false)
        addElement("shareRequestedUserIds", false)
        addElement("globalPinUsersList", false)
        addElement("actionid", false)
    }

    /**
     * Returns one serializer per element in index order, each wrapped as nullable except elements
     * 16 to 18, which are plain Boolean. The unchecked cast gives the table's entries a non-null
     * type parameter so the nullable extension accepts them. A null slot would pass a null
     * serializer on, so only filled slots are indexed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val typeSerializers =
            typeSerializers as Array<KSerializer<Any>>
        // Position in this array is the element index. Entry 28 is HostResponseSerializer, 33 is
        // AudioMuteAllResponseSerializer, 38 is VideoGridPageDetailsResponseSerializer, 45 is
        // CoHostsDetailsResponse's serializer and 46 is SpotLightModeResponseSerializer.
        // Deserialize and serialize make these same choices at these indexes.
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            typeSerializers[22].nullable,
            typeSerializers[23].nullable,
            String.serializer().nullable,
            typeSerializers[25].nullable,
            typeSerializers[26].nullable,
            typeSerializers[27].nullable,
            HostResponseSerializer.nullable,
            typeSerializers[29].nullable,
            typeSerializers[30].nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            AudioMuteAllResponseSerializer.nullable,
            typeSerializers[34].nullable,
            String.serializer().nullable,
            typeSerializers[36].nullable,
            typeSerializers[37].nullable,
            VideoGridPageDetailsResponseSerializer.nullable,
            typeSerializers[39].nullable,
            Long.serializer().nullable,
            typeSerializers[41].nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            CoHostsDetailsResponse.serializer().nullable,
            SpotLightModeResponseSerializer.nullable,
            typeSerializers[47].nullable,
            typeSerializers[48].nullable,
            typeSerializers[49].nullable,
            typeSerializers[50].nullable,
            String.serializer().nullable
        )
    }

    /**
     * Reads one ConferenceInfo. Every element starts as null, or as false for the three flags, so
     * an element the input never mentions keeps that starting value. Exactly one of two decoding
     * paths runs, chosen by decodeSequentially, and endStructure closes the structure after either
     * one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ConferenceInfo {
        val composite =
            decoder.beginStructure(descriptor)
        // The local copy shadows the property and reads the lazy table once for the whole call.
        // With the unchecked cast, typeSerializers[i] can be passed where a KSerializer<Any> is
        // expected, and the decoded values come back as Any? until the casts in the constructor
        // call.
        val typeSerializers =
            typeSerializers as Array<KSerializer<Any>>
        var title: String? = null
        var conferenceHostId: String? = null
        var connectionDataMode: Int? = null
        var conferenceHostName: String? = null
        var conferenceId: String? = null
        var startTime: Long? = null
        var memberType: String? = null
        var memberConnectionMode: String? = null
        var muteDataMode: String? = null
        var speakerCount: Int? = null
        var mainSpeakerCount: Int? = null
        var messageTime: Long? = null
        var conferenceType: String? = null
        var connectionType: String? = null
        var connectionMode: String? = null
        var conferenceACL: Int? = null
        // The three flags are non-null Booleans starting at false, so an input that omits them
        // yields false rather than null.
        var isMixingEnabled = false
        var isReconnect = false
        var isRecordingEnabled = false
        var sessionId: String? = null
        var turnUserName: String? = null
        var turnCredential: String? = null
        // Generic-typed elements are held as Any? because the table's serializers are viewed as
        // KSerializer<Any>. Their declared types are restored only by the casts where
        // ConferenceInfo is built.
        var turnServers: Any? = null
        var turnUrls: Any? = null
        var offerSdp: String? = null
        var remoteIceCandidates: Any? = null
        var streamIds: Any? = null
        var members: Any? = null
        // host is typed NamedEntity but read with HostResponseSerializer, so that serializer must
        // produce a NamedEntity for the assignment to compile. The same holds for detailsInfo,
        // videoGridPageDetails and spotLightMode with their own serializers.
        var host: NamedEntity? = null
        var ssrcList: Any? = null
        var invitedMembersObject: Any? = null
        var isForceMuted: Boolean? = null
        var unMuteRestricted: Boolean? = null
        var detailsInfo: AudioMuteAllResponse? = null
        var focusedMode: Any? = null
        var mediaServerIp: String? = null
        var videoGridSSRCList: Any? = null
        var videoGridStreamIds: Any? = null
        var videoGridPageDetails: PagesCountResponse? = null
        var meetingProperties: Any? = null
        var meetingTimeLimit: Long? = null
        var expiryAlertBannerTiming: Any? = null
        var screenType: String? = null
        var firstJoinedTime: Long? = null
        var joinedTime: Long? = null
        var coHostsDetails: CoHostsDetailsResponse? = null
        var spotLightMode: SpeakerRestriction? = null
        var waitingRoomRequestUserIds: Any? = null
        var waitingRoomRequestRejectedUserIds: Any? = null
        var shareRequestedUserIds: Any? = null
        var globalPinUsersList: Any? = null
        var actionId: String? = null
        // Bit masks of the elements read: seen0 covers elements 0..31, seen1 covers elements 32..51.
        var seen0 = 0
        var seen1 = 0
        // decodeSequentially returns true when the format promises that every element comes in
        // index order, none missing and none repeated. In that case all 52 are read directly
        // without asking for indexes. Formats that cannot promise this return false and take the
        // index loop below.
        if (composite.decodeSequentially()) {
            // null is passed as the previous value because in this path each element is read
            // exactly once and nothing has been decoded into it yet.
            title = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            conferenceHostId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            connectionDataMode = composite.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), null)
            conferenceHostName = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            conferenceId = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            startTime = composite.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), null)
            memberType = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            memberConnectionMode = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
            muteDataMode = composite.decodeNullableSerializableElement(descriptor, 8, String.serializer(), null)
            speakerCount = composite.decodeNullableSerializableElement(descriptor, 9, Int.serializer(), null)
            mainSpeakerCount = composite.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), null)
            messageTime = composite.decodeNullableSerializableElement(descriptor, 11, Long.serializer(), null)
            conferenceType = composite.decodeNullableSerializableElement(descriptor, 12, String.serializer(), null)
            connectionType = composite.decodeNullableSerializableElement(descriptor, 13, String.serializer(), null)
            connectionMode = composite.decodeNullableSerializableElement(descriptor, 14, String.serializer(), null)
            conferenceACL = composite.decodeNullableSerializableElement(descriptor, 15, Int.serializer(), null)
            // The flags use decodeBooleanElement rather than the nullable form, so the decoder
            // must supply an actual Boolean for each of them.
            isMixingEnabled = composite.decodeBooleanElement(descriptor, 16)
            isReconnect = composite.decodeBooleanElement(descriptor, 17)
            isRecordingEnabled = composite.decodeBooleanElement(descriptor, 18)
            sessionId = composite.decodeNullableSerializableElement(descriptor, 19, String.serializer(), null)
            turnUserName = composite.decodeNullableSerializableElement(descriptor, 20, String.serializer(), null)
            turnCredential = composite.decodeNullableSerializableElement(descriptor, 21, String.serializer(), null)
            // Table slot 22 must be the same slot used at index 22 in childSerializers and
            // serialize. Otherwise the value would be read with a different type than it was
            // written with.
            turnServers =
                composite.decodeNullableSerializableElement(descriptor, 22, typeSerializers[22], null)
            turnUrls =
                composite.decodeNullableSerializableElement(descriptor, 23, typeSerializers[23], null)
            offerSdp = composite.decodeNullableSerializableElement(descriptor, 24, String.serializer(), null)
            remoteIceCandidates =
                composite.decodeNullableSerializableElement(descriptor, 25, typeSerializers[25], null)
            streamIds =
                composite.decodeNullableSerializableElement(descriptor, 26, typeSerializers[26], null)
            // members comes back from slot 27 as Any?, and the constructor call later casts it to
            // HashMap<String, MemberRecord>.
            members =
                composite.decodeNullableSerializableElement(descriptor, 27, typeSerializers[27], null)
            // HostResponseSerializer, AudioMuteAllResponseSerializer, VideoGridPageDetailsResponseSerializer,
            // CoHostsDetailsResponse.serializer() and SpotLightModeResponseSerializer are used directly rather than
            // through typeSerializers. The same serializer must appear at the same index in
            // childSerializers, deserialize and serialize.
            host = composite.decodeNullableSerializableElement(
                descriptor,
                28,
                HostResponseSerializer,
                null
            )
            ssrcList =
                composite.decodeNullableSerializableElement(descriptor, 29, typeSerializers[29], null)
            invitedMembersObject =
                composite.decodeNullableSerializableElement(descriptor, 30, typeSerializers[30], null)
            // Unlike elements 16 to 18, isForceMuted and unMuteRestricted use the nullable form,
            // so a null in the input is accepted and kept as null.
            isForceMuted = composite.decodeNullableSerializableElement(
                descriptor,
                31,
                Boolean.serializer(),
                null
            )
            unMuteRestricted = composite.decodeNullableSerializableElement(
                descriptor,
                32,
                Boolean.serializer(),
                null
            )
            detailsInfo = composite.decodeNullableSerializableElement(
                descriptor,
                33,
                AudioMuteAllResponseSerializer,
                null
            )
            focusedMode =
                composite.decodeNullableSerializableElement(descriptor, 34, typeSerializers[34], null)
            mediaServerIp = composite.decodeNullableSerializableElement(descriptor, 35, String.serializer(), null)
            videoGridSSRCList =
                composite.decodeNullableSerializableElement(descriptor, 36, typeSerializers[36], null)
            videoGridStreamIds =
                composite.decodeNullableSerializableElement(descriptor, 37, typeSerializers[37], null)
            videoGridPageDetails =
                composite.decodeNullableSerializableElement(descriptor, 38, VideoGridPageDetailsResponseSerializer, null)
            // The input key for this element is stageIdMap. Only index 39 connects it to
            // meetingProperties.
            meetingProperties =
                composite.decodeNullableSerializableElement(descriptor, 39, typeSerializers[39], null)
            meetingTimeLimit = composite.decodeNullableSerializableElement(descriptor, 40, Long.serializer(), null)
            expiryAlertBannerTiming =
                composite.decodeNullableSerializableElement(descriptor, 41, typeSerializers[41], null)
            screenType = composite.decodeNullableSerializableElement(descriptor, 42, String.serializer(), null)
            firstJoinedTime = composite.decodeNullableSerializableElement(descriptor, 43, Long.serializer(), null)
            joinedTime = composite.decodeNullableSerializableElement(descriptor, 44, Long.serializer(), null)
            coHostsDetails = composite.decodeNullableSerializableElement(descriptor, 45, CoHostsDetailsResponse.serializer(), null)
            spotLightMode =
                composite.decodeNullableSerializableElement(descriptor, 46, SpotLightModeResponseSerializer, null)
            waitingRoomRequestUserIds =
                composite.decodeNullableSerializableElement(descriptor, 47, typeSerializers[47], null)
            waitingRoomRequestRejectedUserIds =
                composite.decodeNullableSerializableElement(descriptor, 48, typeSerializers[48], null)
            shareRequestedUserIds =
                composite.decodeNullableSerializableElement(descriptor, 49, typeSerializers[49], null)
            globalPinUsersList =
                composite.decodeNullableSerializableElement(descriptor, 50, typeSerializers[50], null)
            actionId = composite.decodeNullableSerializableElement(
                descriptor,
                51,
                String.serializer(),
                null
            )
            // -1 in two's complement has all 32 bits set, marking elements 0 to 31 as seen in one
            // assignment.
            seen0 = -1
            // 1048575 is 2^20 - 1, the low twenty bits set, one for each of elements 32 through
            // 51. Bit 0 stands for element 32 and bit 19 for element 51, and higher bits stay
            // clear because no element lies past 51.
            seen1 = 1048575
        } else {
            // Loops until the format reports the end of the structure with -1,
            // CompositeDecoder.DECODE_DONE. Elements may arrive in any order, and some may not
            // arrive at all. An element that is never seen keeps its starting value, and its mask
            // bit stays 0.
            while (true) {
                // decodeElementIndex maps the next input key to its descriptor index. For example,
                // a key "offerSdp" yields 24, and the branch for 24 runs.
                val index = composite.decodeElementIndex(descriptor)
                // Any other index, for instance CompositeDecoder.UNKNOWN_NAME (-3) from a format
                // that reports unrecognised keys that way, reaches the else branch and raises a
                // SerializationException naming that index.
                when (index) {
                    -1 -> break
                    // Each branch decodes one element into its local and sets that element's bit.
                    // The current value goes in as previousValue, so if the same key appears
                    // twice, the format decides whether to merge with or replace what was read
                    // first.
                    0 -> {
                        title =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                0,
                                String.serializer(),
                                title
                            )
                        // Bit i of seen0 is 1 shl i. Title at index 0 sets 1, and conferenceHostId
                        // at index 1 sets 2.
                        seen0 =
                            seen0 or 1
                    }
                    1 -> {
                        conferenceHostId =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                String.serializer(),
                                conferenceHostId
                            )
                        seen0 =
                            seen0 or 2
                    }
                    2 -> {
                        connectionDataMode = composite.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            Int.serializer(),
                            connectionDataMode
                        )
                        seen0 =
                            seen0 or 4
                    }
                    3 -> {
                        conferenceHostName =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                String.serializer(),
                                conferenceHostName
                            )
                        seen0 =
                            seen0 or 8
                    }
                    4 -> {
                        conferenceId =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                String.serializer(),
                                conferenceId
                            )
                        seen0 =
                            seen0 or 16
                    }
                    // startTime at index 5 sets 1 shl 5 = 32.
                    5 -> {
                        startTime =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                Long.serializer(),
                                startTime
                            )
                        seen0 =
                            seen0 or 32
                    }
                    6 -> {
                        memberType =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                String.serializer(),
                                memberType
                            )
                        seen0 =
                            seen0 or 64
                    }
                    7 -> {
                        memberConnectionMode =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                7,
                                String.serializer(),
                                memberConnectionMode
                            )
                        seen0 =
                            seen0 or 128
                    }
                    8 -> {
                        muteDataMode =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                8,
                                String.serializer(),
                                muteDataMode
                            )
                        seen0 =
                            seen0 or 256
                    }
                    // speakerCount at index 9 sets 1 shl 9 = 512.
                    9 -> {
                        speakerCount =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                9,
                                Int.serializer(),
                                speakerCount
                            )
                        seen0 =
                            seen0 or 512
                    }
                    10 -> {
                        mainSpeakerCount =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                10,
                                Int.serializer(),
                                mainSpeakerCount
                            )
                        seen0 =
                            seen0 or 1024
                    }
                    11 -> {
                        messageTime =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                11,
                                Long.serializer(),
                                messageTime
                            )
                        seen0 =
                            seen0 or 2048
                    }
                    12 -> {
                        conferenceType =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                12,
                                String.serializer(),
                                conferenceType
                            )
                        seen0 =
                            seen0 or 4096
                    }
                    13 -> {
                        connectionType =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                13,
                                String.serializer(),
                                connectionType
                            )
                        seen0 =
                            seen0 or 8192
                    }
                    14 -> {
                        connectionMode =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                14,
                                String.serializer(),
                                connectionMode
                            )
                        seen0 =
                            seen0 or 16384
                    }
                    15 -> {
                        conferenceACL = composite.decodeNullableSerializableElement(
                            descriptor,
                            15,
                            Int.serializer(),
                            conferenceACL
                        )
                        seen0 =
                            seen0 or 32768
                    }
                    // A flag that is read sets its bit, here 1 shl 16 = 65536. The mask therefore
                    // tells an explicit false apart from an absent flag, even though both leave
                    // isMixingEnabled false.
                    16 -> {
                        isMixingEnabled = composite.decodeBooleanElement(descriptor, 16)
                        seen0 =
                            seen0 or 65536
                    }
                    17 -> {
                        isReconnect = composite.decodeBooleanElement(descriptor, 17)
                        seen0 =
                            seen0 or 131072
                    }
                    18 -> {
                        isRecordingEnabled = composite.decodeBooleanElement(descriptor, 18)
                        seen0 =
                            seen0 or 262144
                    }
                    19 -> {
                        sessionId =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                19,
                                String.serializer(),
                                sessionId
                            )
                        seen0 =
                            seen0 or 524288
                    }
                    20 -> {
                        turnUserName =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                20,
                                String.serializer(),
                                turnUserName
                            )
                        seen0 =
                            seen0 or 1048576
                    }
                    21 -> {
                        turnCredential =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                21,
                                String.serializer(),
                                turnCredential
                            )
                        seen0 =
                            seen0 or 2097152
                    }
                    // Slot 22 holds the List<String> serializer, and 4194304 is 1 shl 22.
                    22 -> {
                        turnServers =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                22,
                                typeSerializers[22],
                                turnServers
                            )
                        seen0 =
                            seen0 or 4194304
                    }
                    23 -> {
                        turnUrls =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                23,
                                typeSerializers[23],
                                turnUrls
                            )
                        seen0 =
                            seen0 or 8388608
                    }
                    // offerSdp is a plain nullable String at index 24, setting 1 shl 24 =
                    // 16777216.
                    24 -> {
                        offerSdp =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                24,
                                String.serializer(),
                                offerSdp
                            )
                        seen0 =
                            seen0 or 16777216
                    }
                    // Each remote candidate is decoded through RemoteIceCandidate's serializer.
                    // 33554432 is 1 shl 25.
                    25 -> {
                        remoteIceCandidates =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                25,
                                typeSerializers[25],
                                remoteIceCandidates
                            )
                        seen0 =
                            seen0 or 33554432
                    }
                    26 -> {
                        streamIds =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                26,
                                typeSerializers[26],
                                streamIds
                            )
                        seen0 =
                            seen0 or 67108864
                    }
                    27 -> {
                        members =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                27,
                                typeSerializers[27],
                                members
                            )
                        seen0 =
                            seen0 or 134217728
                    }
                    // 268435456 is 1 shl 28, the bit for host.
                    28 -> {
                        host = composite.decodeNullableSerializableElement(
                            descriptor,
                            28,
                            HostResponseSerializer,
                            host
                        )
                        seen0 =
                            seen0 or 268435456
                    }
                    29 -> {
                        ssrcList =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                29,
                                typeSerializers[29],
                                ssrcList
                            )
                        seen0 =
                            seen0 or 536870912
                    }
                    // invitedMembersObject uses the nested map serializer from slot 30. 1073741824
                    // is 1 shl 30.
                    30 -> {
                        invitedMembersObject =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                30,
                                typeSerializers[30],
                                invitedMembersObject
                            )
                        seen0 =
                            seen0 or 1073741824
                    }
                    31 -> {
                        isForceMuted = composite.decodeNullableSerializableElement(
                            descriptor,
                            31,
                            Boolean.serializer(),
                            isForceMuted
                        )
                        // Element 31 is the top bit of seen0. 1 shl 31 as an Int is Int.MIN_VALUE,
                        // the sign bit, so after this seen0 is negative. Compare the masks
                        // bitwise, not by sign or size.
                        seen0 =
                            seen0 or Int.MIN_VALUE
                    }
                    32 -> {
                        unMuteRestricted = composite.decodeNullableSerializableElement(
                            descriptor,
                            32,
                            Boolean.serializer(),
                            unMuteRestricted
                        )
                        // From index 32 on, bits go into seen1 at position index - 32.
                        // unMuteRestricted at 32 sets bit 0, value 1.
                        seen1 = seen1 or 1
                    }
                    33 -> {
                        detailsInfo = composite.decodeNullableSerializableElement(
                            descriptor,
                            33,
                            AudioMuteAllResponseSerializer,
                            detailsInfo
                        )
                        seen1 = seen1 or 2
                    }
                    // focusedMode uses slot 34, whose JsonElement values require the Json decoder.
                    // 4 is 1 shl (34 - 32).
                    34 -> {
                        focusedMode =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                34,
                                typeSerializers[34],
                                focusedMode
                            )
                        seen1 = seen1 or 4
                    }
                    35 -> {
                        mediaServerIp =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                35,
                                String.serializer(),
                                mediaServerIp
                            )
                        seen1 = seen1 or 8
                    }
                    36 -> {
                        videoGridSSRCList =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                36,
                                typeSerializers[36],
                                videoGridSSRCList
                            )
                        seen1 = seen1 or 16
                    }
                    37 -> {
                        videoGridStreamIds =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                37,
                                typeSerializers[37],
                                videoGridStreamIds
                            )
                        seen1 = seen1 or 32
                    }
                    38 -> {
                        videoGridPageDetails =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                38,
                                VideoGridPageDetailsResponseSerializer,
                                videoGridPageDetails
                            )
                        seen1 = seen1 or 64
                    }
                    // meetingProperties, keyed by Long, sets 1 shl (39 - 32) = 128.
                    39 -> {
                        meetingProperties =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                39,
                                typeSerializers[39],
                                meetingProperties
                            )
                        seen1 = seen1 or 128
                    }
                    40 -> {
                        meetingTimeLimit =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                40,
                                Long.serializer(),
                                meetingTimeLimit
                            )
                        seen1 = seen1 or 256
                    }
                    // expiryAlertBannerTiming is a Long list from slot 41, setting 1 shl (41 - 32)
                    // = 512.
                    41 -> {
                        expiryAlertBannerTiming =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                41,
                                typeSerializers[41],
                                expiryAlertBannerTiming
                            )
                        seen1 = seen1 or 512
                    }
                    42 -> {
                        screenType =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                42,
                                String.serializer(),
                                screenType
                            )
                        seen1 = seen1 or 1024
                    }
                    43 -> {
                        firstJoinedTime =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                43,
                                Long.serializer(),
                                firstJoinedTime
                            )
                        seen1 = seen1 or 2048
                    }
                    44 -> {
                        joinedTime =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                44,
                                Long.serializer(),
                                joinedTime
                            )
                        seen1 = seen1 or 4096
                    }
                    45 -> {
                        coHostsDetails = composite.decodeNullableSerializableElement(
                            descriptor,
                            45,
                            CoHostsDetailsResponse.serializer(),
                            coHostsDetails
                        )
                        seen1 = seen1 or 8192
                    }
                    // SpotLightModeResponseSerializer yields the SpeakerRestriction held in
                    // spotLightMode. 16384 is 1 shl (46 - 32).
                    46 -> {
                        spotLightMode =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                46,
                                SpotLightModeResponseSerializer,
                                spotLightMode
                            )
                        seen1 = seen1 or 16384
                    }
                    // Elements 47 to 50 each read a string list from their own slot and set bits
                    // 15 to 18 of seen1, here 1 shl 15 = 32768.
                    47 -> {
                        waitingRoomRequestUserIds =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                47,
                                typeSerializers[47],
                                waitingRoomRequestUserIds
                            )
                        seen1 = seen1 or 32768
                    }
                    48 -> {
                        waitingRoomRequestRejectedUserIds =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                48,
                                typeSerializers[48],
                                waitingRoomRequestRejectedUserIds
                            )
                        seen1 = seen1 or 65536
                    }
                    49 -> {
                        shareRequestedUserIds =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                49,
                                typeSerializers[49],
                                shareRequestedUserIds
                            )
                        seen1 = seen1 or 131072
                    }
                    50 -> {
                        globalPinUsersList =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                50,
                                typeSerializers[50],
                                globalPinUsersList
                            )
                        seen1 = seen1 or 262144
                    }
                    // actionId at 51 sets bit 19 of seen1, 1 shl (51 - 32) = 524288, the highest
                    // bit either mask uses.
                    51 -> {
                        actionId =
                            composite.decodeNullableSerializableElement(
                                descriptor,
                                51,
                                String.serializer(),
                                actionId
                            )
                        seen1 = seen1 or 524288
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // Runs once after whichever path was taken, closing the structure opened at the top with
        // the same descriptor before the object is built.
        composite.endStructure(descriptor)

        // The masks go first, then the values in element order 0 to 51. The as casts check only
        // the outer List or HashMap type at run time. Element types are not checked, so a change
        // to a table slot's serializer must be matched by the cast here.
        return ConferenceInfo(
            seen0,
            seen1,
            title,
            conferenceHostId,
            connectionDataMode,
            conferenceHostName,
            conferenceId,
            startTime,
            memberType,
            memberConnectionMode,
            muteDataMode,
            speakerCount,
            mainSpeakerCount,
            messageTime,
            conferenceType,
            connectionType,
            connectionMode,
            conferenceACL,
            isMixingEnabled,
            isReconnect,
            isRecordingEnabled,
            sessionId,
            turnUserName,
            turnCredential,
            turnServers as List<String>?,
            turnUrls as List<List<String>>?,
            offerSdp,
            remoteIceCandidates as List<RemoteIceCandidate>?,
            streamIds as List<String>?,
            members as HashMap<String, MemberRecord>?,
            host,
            ssrcList as List<String>?,
            invitedMembersObject as HashMap<String, HashMap<String, JsonObject>>?,
            isForceMuted,
            unMuteRestricted,
            detailsInfo,
            focusedMode as HashMap<String, JsonElement>?,
            mediaServerIp,
            videoGridSSRCList as List<String>?,
            videoGridStreamIds as List<String>?,
            videoGridPageDetails,
            meetingProperties as Map<Long, String>?,
            meetingTimeLimit,
            expiryAlertBannerTiming as List<Long>?,
            screenType,
            firstJoinedTime,
            joinedTime,
            coHostsDetails,
            spotLightMode,
            waitingRoomRequestUserIds as List<String>?,
            waitingRoomRequestRejectedUserIds as List<String>?,
            shareRequestedUserIds as List<String>?,
            globalPinUsersList as List<String>?,
            actionId
        )
    }

    /**
     * Writes value as the 52-element structure in index order, using the same serializer at each
     * index as childSerializers and deserialize. Every element except 16 to 18 is handed to the
     * encoder even when null, and the format decides how a null appears.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ConferenceInfo) {
        // All writes below go through this composite encoder, which endStructure closes at the end
        // of the method.
        val composite =
            encoder.beginStructure(descriptor)
        // This is the same unchecked view of the table as in deserialize, so the value's List and
        // Map properties can be passed where a KSerializer<Any> expects its value.
        val typeSerializers =
            typeSerializers as Array<KSerializer<Any>>
        // encodeNullableSerializableElement accepts a null property value as well as a present
        // one, so nullable properties need no guard.
        composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.title)
        composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.conferenceHostId)
        composite.encodeNullableSerializableElement(
            descriptor,
            2,
            Int.serializer(),
            value.connectionDataMode
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            3,
            String.serializer(),
            value.conferenceHostName
        )
        composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.conferenceId)
        composite.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.startTime)
        composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.memberType)
        composite.encodeNullableSerializableElement(
            descriptor,
            7,
            String.serializer(),
            value.memberConnectionMode
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            8,
            String.serializer(),
            value.muteDataMode
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            9,
            Int.serializer(),
            value.speakerCount
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            10,
            Int.serializer(),
            value.mainSpeakerCount
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            11,
            Long.serializer(),
            value.messageTime
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            12,
            String.serializer(),
            value.conferenceType
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            13,
            String.serializer(),
            value.connectionType
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            14,
            String.serializer(),
            value.connectionMode
        )
        // conferenceACL is written with the Int serializer, matching the Int read for index 15 in
        // deserialize.
        composite.encodeNullableSerializableElement(
            descriptor,
            15,
            Int.serializer(),
            value.conferenceACL
        )
        // false is the default for these flags, so a false flag is left out unless
        // shouldEncodeElementDefault asks for defaults, as Json's encodeDefaults setting does. A
        // true flag is always written. Deserialize restores an omitted flag as false, so the round
        // trip keeps the value.
        if (composite.shouldEncodeElementDefault(descriptor, 16) || value.isMixingEnabled) {
            composite.encodeBooleanElement(descriptor, 16, value.isMixingEnabled)
        }
        // The same rule applies to isReconnect: written when true, or when the format wants
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 17) || value.isReconnect) {
            composite.encodeBooleanElement(descriptor, 17, value.isReconnect)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 18) || value.isRecordingEnabled) {
            composite.encodeBooleanElement(descriptor, 18, value.isRecordingEnabled)
        }
        composite.encodeNullableSerializableElement(
            descriptor,
            19,
            String.serializer(),
            value.sessionId
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            20,
            String.serializer(),
            value.turnUserName
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            21,
            String.serializer(),
            value.turnCredential
        )
        // Slot 22 writes turnServers as a string list. Each slot index used here must match the
        // one childSerializers and deserialize use for the same element.
        composite.encodeNullableSerializableElement(
            descriptor,
            22,
            typeSerializers[22],
            value.turnServers
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            23,
            typeSerializers[23],
            value.turnUrls
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            24,
            String.serializer(),
            value.offerSdp
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            25,
            typeSerializers[25],
            value.remoteIceCandidates
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            26,
            typeSerializers[26],
            value.streamIds
        )
        // members is written through slot 27's map serializer, each value as a MemberRecord.
        composite.encodeNullableSerializableElement(
            descriptor,
            27,
            typeSerializers[27],
            value.members
        )
        composite.encodeNullableSerializableElement(descriptor, 28, HostResponseSerializer, value.host)
        composite.encodeNullableSerializableElement(descriptor, 29, typeSerializers[29], value.ssrcList)
        // invitedMembersObject's inner JsonObject values need the Json encoder, as in deserialize.
        composite.encodeNullableSerializableElement(
            descriptor,
            30,
            typeSerializers[30],
            value.invitedMembersObject
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            31,
            Boolean.serializer(),
            value.isForceMuted
        )
        // unMuteRestricted uses the nullable Boolean form, so a null value is written as a null
        // rather than skipped here.
        composite.encodeNullableSerializableElement(
            descriptor,
            32,
            Boolean.serializer(),
            value.unMuteRestricted
        )
        composite.encodeNullableSerializableElement(descriptor, 33, AudioMuteAllResponseSerializer, value.detailsInfo)
        composite.encodeNullableSerializableElement(descriptor, 34, typeSerializers[34], value.focusedMode)
        composite.encodeNullableSerializableElement(
            descriptor,
            35,
            String.serializer(),
            value.mediaServerIp
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            36,
            typeSerializers[36],
            value.videoGridSSRCList
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            37,
            typeSerializers[37],
            value.videoGridStreamIds
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            38,
            VideoGridPageDetailsResponseSerializer,
            value.videoGridPageDetails
        )
        // meetingProperties goes out under the name stageIdMap. Its Long keys become quoted
        // strings in Json, which deserialize parses back to Long.
        composite.encodeNullableSerializableElement(
            descriptor,
            39,
            typeSerializers[39],
            value.meetingProperties
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            40,
            Long.serializer(),
            value.meetingTimeLimit
        )
        // expiryAlertBannerTiming is written through slot 41 as a list of Long values.
        composite.encodeNullableSerializableElement(
            descriptor,
            41,
            typeSerializers[41],
            value.expiryAlertBannerTiming
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            42,
            String.serializer(),
            value.screenType
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            43,
            Long.serializer(),
            value.firstJoinedTime
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            44,
            Long.serializer(),
            value.joinedTime
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            45,
            CoHostsDetailsResponse.serializer(),
            value.coHostsDetails
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            46,
            SpotLightModeResponseSerializer,
            value.spotLightMode
        )
        // Elements 47 to 50 go through four separate table slots. Changing one slot affects only
        // its own index.
        composite.encodeNullableSerializableElement(
            descriptor,
            47,
            typeSerializers[47],
            value.waitingRoomRequestUserIds
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            48,
            typeSerializers[48],
            value.waitingRoomRequestRejectedUserIds
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            49,
            typeSerializers[49],
            value.shareRequestedUserIds
        )
        composite.encodeNullableSerializableElement(
            descriptor,
            50,
            typeSerializers[50],
            value.globalPinUsersList
        )
        // actionId is the last element, index 51, matching the last addElement call.
        composite.encodeNullableSerializableElement(descriptor, 51, String.serializer(), value.actionId)
        // Closes the structure opened at the top of serialize. By now every element from 0 to 51
        // has been passed to the encoder, with the three flags possibly skipped.
        composite.endStructure(descriptor)
    }
}
