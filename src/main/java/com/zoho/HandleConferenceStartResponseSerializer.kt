// The primitive serializers and SerializationException are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.zoho

import kotlinx.serialization.builtins.MapSerializer

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.json.JsonObject

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for ConferenceDetails. Encoding, decoding, childSerializers and the
 * descriptor must all give each field the same element index, because only that index ties a value
 * to its key.
 */
internal object HandleConferenceStartResponseSerializer :
    GeneratedSerializer<ConferenceDetails> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        arrayOfNulls<KSerializer<*>>(29).apply {
            this[16] = MapSerializer(String.serializer(), JsonObject.serializer())
            this[17] = MapSerializer(String.serializer(), String.serializer())
            this[18] = ListSerializer(String.serializer())
            this[19] = ListSerializer(ListSerializer(String.serializer()))
            this[21] = ListSerializer(String.serializer())
            this[22] = ListSerializer(String.serializer())
            this[24] = MapSerializer(Long.serializer(), String.serializer())
            this[26] = ListSerializer(Long.serializer())
            this[27] = ListSerializer(String.serializer())
        }
    }

    /**
     * The order of the addElement calls fixes each element's index: title is 0 and actionid is 28.
     * Inserting or reordering an entry shifts every later index and breaks the index-based calls
     * below. The count 29 must equal the number of addElement calls.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleConferenceStartResponse",
        this, 29).apply {
            addElement("title", isOptional = false)
            addElement("conferenceHostId", isOptional = false)
            addElement("connectionDataMode", isOptional = false)
            addElement("conferenceHostName", isOptional = false)
            addElement("conferenceId", isOptional = false)
            addElement("startTime", isOptional = false)
            addElement("speakerCount", isOptional = false)
            addElement("mainSpeakerCount", isOptional = false)
            addElement("messageTime", isOptional = false)
            addElement("conferenceType", isOptional = false)
            // This is the only optional element. It is the one non-nullable field, and serialize
            // may leave it out, so decoding has to accept its absence.
            addElement("isMixingEnabled", isOptional = true)
            addElement("sessionId", isOptional = false)
            addElement("offerDetails", isOptional = false)
            addElement("turnUserName", isOptional = false)
            addElement("turnCredential", isOptional = false)
            addElement("mediaServerIp", isOptional = false)
            addElement("invitedMembersObject", isOptional = false)
            addElement("scope", isOptional = false)
            addElement("turnServers", isOptional = false)
            addElement("turnUrlsLists", isOptional = false)
            addElement("mediaServerDomain", isOptional = false)
            addElement("videoGridSsrcList", isOptional = false)
            addElement("videoGridStreamIds", isOptional = false)
            addElement("videoGridPageDetails", isOptional = false)
            addElement("stageIdMap", isOptional = false)
            addElement("ttl", isOptional = false)
            // This key and actionid below are lowercase, unlike the Kotlin names
            // expiryAlertBannerTiming and actionId. Only the key given here appears on the wire.
            addElement("expiryalertbannertiming", isOptional = false)
            addElement("globalPinUsersList", isOptional = false)
            addElement("actionid", isOptional = false)
        }

    /**
     * Entries are returned in descriptor order, so each slot must match its element index. Slot 10
     * is the plain Boolean.serializer() because isMixingEnabled cannot be null. Every other entry is
     * wrapped in nullable.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun childSerializers(): Array<KSerializer<out Any?>> {
        // The companion array is indexed by element position: slot 16 is the serializer for
        // invitedMembersObject, slot 24 for stageIdMap, and so on. The generic collection fields
        // take their serializers from here.
        val typeParametersSerializers =
            typeSerializers as Array<KSerializer<Any>>
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            ConferenceStartOfferDetailsResponseSerializer.nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            typeParametersSerializers[16].nullable,
            typeParametersSerializers[17].nullable,
            typeParametersSerializers[18].nullable,
            typeParametersSerializers[19].nullable,
            String.serializer().nullable,
            typeParametersSerializers[21].nullable,
            typeParametersSerializers[22].nullable,
            VideoGridPageDetailsResponseSerializer.nullable,
            typeParametersSerializers[24].nullable,
            Long.serializer().nullable,
            typeParametersSerializers[26].nullable,
            typeParametersSerializers[27].nullable,
            String.serializer().nullable
        )
    }

    /**
     * There are two paths. The sequential path is for formats that deliver every element in
     * declaration order. The keyed loop is for formats that may deliver elements in any order or
     * skip some.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): ConferenceDetails {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val typeParametersSerializers =
            typeSerializers as Array<KSerializer<Any>>
        // When this returns true, all 29 elements arrive in index order. Each element is read
        // exactly once, without asking decodeElementIndex.
        if (compositeDecoder.decodeSequentially()) {
            val title = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                    String.serializer())
            val conferenceHostId =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
                    String.serializer())
            val connectionDataMode =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                    Int.serializer())
            val conferenceHostName =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
                    String.serializer())
            val conferenceId =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
                    String.serializer())
            val startTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
                    Long.serializer())
            val speakerCount =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 6,
                    Int.serializer())
            val mainSpeakerCount =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 7,
                    Int.serializer())
            val messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 8,
                    Long.serializer())
            val conferenceType =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 9,
                    String.serializer())
            // Read as a primitive because this element is never null, so no nullable wrapper is
            // needed.
            val isMixingEnabled = compositeDecoder.decodeBooleanElement(descriptor, 10)
            val sessionId = compositeDecoder.decodeNullableSerializableElement(descriptor, 11,
                    String.serializer())
            val offerDetails =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 12,
                    ConferenceStartOfferDetailsResponseSerializer)
            val turnUserName =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 13,
                    String.serializer())
            val turnCredential =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 14,
                    String.serializer())
            val mediaServerIp =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 15,
                    String.serializer())
            val invitedMembersObject =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 16,
                    typeParametersSerializers[16]) as Map<String, JsonObject>?
            val scope = compositeDecoder.decodeNullableSerializableElement(descriptor, 17,
                    typeParametersSerializers[17]) as Map<String, List<String?>>?
            val turnServers = compositeDecoder.decodeNullableSerializableElement(descriptor, 18,
                    typeParametersSerializers[18]) as List<String>?
            val turnUrlsLists = compositeDecoder.decodeNullableSerializableElement(descriptor, 19,
                    typeParametersSerializers[19]) as List<String>?
            val mediaServerDomain =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 20,
                    String.serializer())
            val videoGridSsrcList =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 21,
                    typeParametersSerializers[21]) as List<Int?>?
            val videoGridStreamIds =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 22,
                    typeParametersSerializers[22]) as List<String?>?
            val videoGridPageDetails =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 23,
                    VideoGridPageDetailsResponseSerializer)
            val stageIdMap = compositeDecoder.decodeNullableSerializableElement(descriptor, 24,
                    typeParametersSerializers[24]) as Map<String, MutableList<String?>?>?
            val ttl = compositeDecoder.decodeNullableSerializableElement(descriptor, 25,
                    Long.serializer())
            val expiryAlertBannerTiming =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 26,
                    typeParametersSerializers[26]) as List<Long?>?
            val globalPinUsersList =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 27,
                    typeParametersSerializers[27]) as List<String>?
            val actionId = compositeDecoder.decodeNullableSerializableElement(descriptor, 28,
                    String.serializer())
            // The structure must be closed only after the last element is read. The mask 536870911
            // is (1 shl 29) - 1, which sets bits 0 to 28, one bit per element.
            compositeDecoder.endStructure(descriptor)
            // All 29 elements are marked as present.
            return ConferenceDetails(536870911, title, conferenceHostId, connectionDataMode, conferenceHostName, conferenceId, startTime, speakerCount, mainSpeakerCount, messageTime, conferenceType, isMixingEnabled, sessionId, offerDetails, turnUserName, turnCredential, mediaServerIp, invitedMembersObject as Map<String, JsonObject>?, scope as Map<String, String>?, turnServers as List<String>?, turnUrlsLists as List<List<String>>?, mediaServerDomain, videoGridSsrcList as List<String>?, videoGridStreamIds as List<String>?, videoGridPageDetails, stageIdMap as Map<Long, String>?, ttl, expiryAlertBannerTiming as List<Long>?, globalPinUsersList as List<String>?, actionId)
        }
        // Stays false if the key never arrives; bit 10 then stays clear in the mask.
        var isMixingEnabledDecoded0 = false
        // Bit i is set once element i has been read. For example, reading only title and
        // conferenceId gives (1 shl 0) or (1 shl 4) = 17. All 29 bits fit in an Int.
        var bitMask0 = 0
        // Every element that never arrives stays null and is passed to the constructor that way.
        var title: String? = null
        var conferenceHostId: String? = null
        var connectionDataMode: Int? = null
        var conferenceHostName: String? = null
        var conferenceId: String? = null
        var startTime: Long? = null
        var speakerCount: Int? = null
        var mainSpeakerCount: Int? = null
        var messageTime: Long? = null
        var conferenceType: String? = null
        var sessionId: String? = null
        var offerDetails: MediaStateEvent? = null
        var turnUserName: String? = null
        var turnCredential: String? = null
        var mediaServerIp: String? = null
        var invitedMembersObject: Map<String, JsonObject>? = null
        var scope: Map<String, List<String?>>? = null
        var turnServers: List<String>? = null
        var turnUrlsLists: List<String>? = null
        var mediaServerDomain: String? = null
        var videoGridSsrcList: List<Int?>? = null
        var videoGridStreamIds: List<String?>? = null
        var videoGridPageDetails: PagesCountResponse? = null
        var stageIdMap: Map<String, MutableList<String?>?>? = null
        var ttl: Long? = null
        var expiryAlertBannerTiming: List<Long?>? = null
        var globalPinUsersList: List<String>? = null
        var actionId: String? = null
        var done = false
        // Loops until the decoder reports the end of the structure. Elements may come in any
        // order, and some may be missing.
        while (!done) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            // Any index other than -1 or 0 to 28 ends decoding with SerializationException.
            when (index) {
                -1 -> done = true
                0 -> {
                    // The value read so far is passed back in, so a key that appears twice is
                    // decoded against the earlier value rather than from scratch.
                    title = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                            String.serializer(), title)
                    bitMask0 = bitMask0 or (1 shl 0)
                }
                1 -> {
                    conferenceHostId =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
                            String.serializer(), conferenceHostId)
                    bitMask0 = bitMask0 or (1 shl 1)
                }
                2 -> {
                    connectionDataMode =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                            Int.serializer(), connectionDataMode)
                    bitMask0 = bitMask0 or (1 shl 2)
                }
                3 -> {
                    conferenceHostName =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
                            String.serializer(), conferenceHostName)
                    bitMask0 = bitMask0 or (1 shl 3)
                }
                4 -> {
                    conferenceId =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
                            String.serializer(), conferenceId)
                    bitMask0 = bitMask0 or (1 shl 4)
                }
                5 -> {
                    startTime =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
                            Long.serializer(), startTime)
                    bitMask0 = bitMask0 or (1 shl 5)
                }
                6 -> {
                    speakerCount =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 6,
                            Int.serializer(), speakerCount)
                    bitMask0 = bitMask0 or (1 shl 6)
                }
                7 -> {
                    mainSpeakerCount =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 7,
                            Int.serializer(), mainSpeakerCount)
                    bitMask0 = bitMask0 or (1 shl 7)
                }
                8 -> {
                    messageTime =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 8,
                            Long.serializer(), messageTime)
                    bitMask0 = bitMask0 or (1 shl 8)
                }
                9 -> {
                    conferenceType =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 9,
                            String.serializer(), conferenceType)
                    bitMask0 = bitMask0 or (1 shl 9)
                }
                10 -> {
                    // No previous value is passed for this primitive, so a repeated key simply
                    // overwrites the earlier one.
                    isMixingEnabledDecoded0 = compositeDecoder.decodeBooleanElement(descriptor, 10)
                    bitMask0 = bitMask0 or (1 shl 10)
                }
                11 -> {
                    sessionId =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 11,
                            String.serializer(), sessionId)
                    bitMask0 = bitMask0 or (1 shl 11)
                }
                12 -> {
                    offerDetails =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 12,
                            ConferenceStartOfferDetailsResponseSerializer, offerDetails)
                    bitMask0 = bitMask0 or (1 shl 12)
                }
                13 -> {
                    turnUserName =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 13,
                            String.serializer(), turnUserName)
                    bitMask0 = bitMask0 or (1 shl 13)
                }
                14 -> {
                    turnCredential =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 14,
                            String.serializer(), turnCredential)
                    bitMask0 = bitMask0 or (1 shl 14)
                }
                15 -> {
                    mediaServerIp =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 15,
                            String.serializer(), mediaServerIp)
                    bitMask0 = bitMask0 or (1 shl 15)
                }
                16 -> {
                    invitedMembersObject =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 16,
                            typeParametersSerializers[16], invitedMembersObject)
                            as Map<String, JsonObject>?
                    bitMask0 = bitMask0 or (1 shl 16)
                }
                17 -> {
                    scope =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 17,
                            typeParametersSerializers[17], scope) as Map<String, List<String?>>?
                    bitMask0 = bitMask0 or (1 shl 17)
                }
                18 -> {
                    turnServers =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 18,
                            typeParametersSerializers[18], turnServers) as List<String>?
                    bitMask0 = bitMask0 or (1 shl 18)
                }
                19 -> {
                    turnUrlsLists =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 19,
                            typeParametersSerializers[19], turnUrlsLists) as List<String>?
                    bitMask0 = bitMask0 or (1 shl 19)
                }
                20 -> {
                    mediaServerDomain =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 20,
                            String.serializer(), mediaServerDomain)
                    bitMask0 = bitMask0 or (1 shl 20)
                }
                21 -> {
                    videoGridSsrcList =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 21,
                            typeParametersSerializers[21], videoGridSsrcList) as List<Int?>?
                    bitMask0 = bitMask0 or (1 shl 21)
                }
                22 -> {
                    videoGridStreamIds =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 22,
                            typeParametersSerializers[22], videoGridStreamIds) as List<String?>?
                    bitMask0 = bitMask0 or (1 shl 22)
                }
                23 -> {
                    videoGridPageDetails =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 23,
                            VideoGridPageDetailsResponseSerializer, videoGridPageDetails)
                    bitMask0 = bitMask0 or (1 shl 23)
                }
                24 -> {
                    stageIdMap =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 24,
                            typeParametersSerializers[24], stageIdMap)
                            as Map<String, MutableList<String?>?>?
                    bitMask0 = bitMask0 or (1 shl 24)
                }
                25 -> {
                    ttl = compositeDecoder.decodeNullableSerializableElement(descriptor, 25,
                            Long.serializer(), ttl)
                    bitMask0 = bitMask0 or (1 shl 25)
                }
                26 -> {
                    expiryAlertBannerTiming =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 26,
                            typeParametersSerializers[26], expiryAlertBannerTiming) as List<Long?>?
                    bitMask0 = bitMask0 or (1 shl 26)
                }
                27 -> {
                    globalPinUsersList =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 27,
                            typeParametersSerializers[27], globalPinUsersList) as List<String>?
                    bitMask0 = bitMask0 or (1 shl 27)
                }
                28 -> {
                    actionId =
                        compositeDecoder.decodeNullableSerializableElement(descriptor, 28,
                            String.serializer(), actionId)
                    bitMask0 = bitMask0 or (1 shl 28)
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Unlike the sequential path, this mask marks only the elements actually seen. An element
        // that was absent can therefore be told apart from one that was read as null.
        return ConferenceDetails(bitMask0, title, conferenceHostId, connectionDataMode, conferenceHostName, conferenceId, startTime, speakerCount, mainSpeakerCount, messageTime, conferenceType, isMixingEnabledDecoded0, sessionId, offerDetails, turnUserName, turnCredential, mediaServerIp, invitedMembersObject as Map<String, JsonObject>?, scope as Map<String, String>?, turnServers as List<String>?, turnUrlsLists as List<List<String>>?, mediaServerDomain, videoGridSsrcList as List<String>?, videoGridStreamIds as List<String>?, videoGridPageDetails, stageIdMap as Map<Long, String>?, ttl, expiryAlertBannerTiming as List<Long>?, globalPinUsersList as List<String>?, actionId)
    }

    /**
     * Writes elements in index order. Every nullable field is always written, nulls included. Only
     * isMixingEnabled can be left out.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun serialize(encoder: Encoder, `value`: ConferenceDetails) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        val typeParametersSerializers =
            typeSerializers as Array<KSerializer<Any>>
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(),
                value.title)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(),
                value.conferenceHostId)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Int.serializer(),
                value.connectionDataMode)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(),
                value.conferenceHostName)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(),
                value.conferenceId)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, Long.serializer(),
                value.startTime)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 6, Int.serializer(),
                value.speakerCount)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 7, Int.serializer(),
                value.mainSpeakerCount)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 8, Long.serializer(),
                value.messageTime)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(),
                value.conferenceType)
        // false is written only when the format asks for default values, while true is always
        // written. Leaving out false is harmless because element 10 is optional, and deserialize
        // then passes false.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.isMixingEnabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 10, value.isMixingEnabled)
        }
        compositeEncoder.encodeNullableSerializableElement(descriptor, 11, String.serializer(),
                value.sessionId)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 12, ConferenceStartOfferDetailsResponseSerializer,
                value.offerDetails)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 13, String.serializer(),
                value.turnUserName)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 14, String.serializer(),
                value.turnCredential)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 15, String.serializer(),
                value.mediaServerIp)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 16,
                typeParametersSerializers[16], value.invitedMembersObject)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 17,
                typeParametersSerializers[17], value.scope)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 18,
                typeParametersSerializers[18], value.turnServers)
        // From here on, some property names differ from their keys: turnUrls is written as
        // turnUrlsLists, videoGridSSRCList as videoGridSsrcList, extraParams as stageIdMap, and
        // meetingTimeLimit as ttl. The key always comes from the descriptor index.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 19,
                typeParametersSerializers[19], value.turnUrls)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 20, String.serializer(),
                value.mediaServerDomain)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 21,
                typeParametersSerializers[21], value.videoGridSSRCList)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 22,
                typeParametersSerializers[22], value.videoGridStreamIds)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 23,
                VideoGridPageDetailsResponseSerializer, value.videoGridPageDetails)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 24,
                typeParametersSerializers[24], value.extraParams)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 25, Long.serializer(),
                value.meetingTimeLimit)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 26,
                typeParametersSerializers[26], value.expiryAlertBannerTiming)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 27,
                typeParametersSerializers[27], value.globalPinUsersList)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 28, String.serializer(),
                value.actionId)
        // Must come after element 28, closing the structure opened by beginStructure.
        compositeEncoder.endStructure(descriptor)
    }
}
