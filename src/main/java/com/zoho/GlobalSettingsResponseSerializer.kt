/*
 * Converts a response object holding 64 boolean flags to and from any kotlinx.serialization
 * format. DESCRIPTOR lists the 64 keys in element order. deserialize and serialize refer to
 * elements only by the literal indices 0 to 63, so three things must stay aligned: the key list,
 * those index literals and the order of the constructor arguments. deserialize fills 64 locals
 * that default to false. It records which indices arrived in two 32-bit masks and passes both
 * masks to the GlobalSettingsResponse constructor ahead of the values. serialize writes each flag
 * in index order and skips false flags unless the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * GeneratedSerializer lives in kotlinx.serialization.internal and is marked with
 * InternalSerializationApi, so implementing it needs this opt-in.
 */
@OptIn(InternalSerializationApi::class)
object GlobalSettingsResponseSerializer : GeneratedSerializer<GlobalSettingsResponse> {
    /**
     * Built once, when the object is first used. The last constructor argument, 64, matches the 64
     * addElement calls below and the array size in childSerializers. Adding or removing a key
     * means changing all three, as well as the index literals and bit values in deserialize and
     * the checks in serialize. This descriptor is passed to beginStructure and to every decode and
     * encode call.
     */
    val DESCRIPTOR: GeneratedClassDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.remote.entities.GlobalSettingsResponse",
        this,
        64
    ).apply {
        // Keys are declared in index order, so this first key pairs with index 0, which
        // deserialize reads into isStereoDownStreamEnabled and serialize writes from the property
        // of that name. Each string is the exact key a keyed format such as JSON matches on input
        // and emits on output. Renaming a string here changes the wire format while the Kotlin
        // property names stay as they are.
        addElement("IS_STEREO_DOWN_STREAM_ENABLED", true)
        addElement("IS_COMPUTER_AUDIO_ENABLED", true)
        addElement("IS_LAYOUT_SWITCH_ENABLED", true)
        addElement("IS_SPOTLIGHT_AUDIO_RESTRICTION_ENABLED", true)
        addElement("IS_NOTEBOOK_LHS_ENABLED", true)
        addElement("IS_HIGH_RESOLUTION_ENABLED", true)
        addElement("IS_THREADS_IN_CONFERENCE_ENABLED", true)
        addElement("IS_PERSONAL_CONFIG_ENABLED", true)
        addElement("IS_PARALLEL_CONNECTION_ENABLED", true)
        addElement("IS_COHOST_ENABLED", true)
        addElement("IS_DOWN_STREAM_CONNECTION_DISABLED", true)
        addElement("IS_NOMENCLATURE_ENABLED", true)
        addElement("IS_UNIFIED_MIXING_ENABLED", true)
        addElement("IS_BUBBLEUI_ENABLED", true)
        addElement("IS_DEFAULT_GRID_VIEW_ENABLED", true)
        addElement("IS_CSRC_PROFILE_PIC_ENABLED", true)
        addElement("IS_TRACK_CLOSE_ENABLED", true)
        addElement("IS_NOTEBOOK_INTEGRATION_ENABLED", true)
        addElement("IS_CLOSE_TRACK_WITHOUT_CONNECTION_ENABLED", true)
        addElement("IS_KICKOUT_ENABLED", true)
        addElement("IS_UNIFIED_SDP_ENABLED", true)
        addElement("IS_BOOKMARK_ENABLED", true)
        addElement("IS_PERSONAL_CONFERENCE_CHAT_INDEPENDENCY_ALLOWED", true)
        addElement("IS_DEVICE_LISTENER_ENABLED", true)
        addElement("IS_INSTANT_CONFERENCE_INVITE_ALLOWED", true)
        addElement("IS_HOST_REJOIN_ALLOWED", true)
        addElement("IS_VIDEO_EFFECTS_ENABLED", true)
        addElement("IS_STEREO_UP_STREAM_ENABLED", true)
        addElement("IS_CHAT_SWITCH_ENABLED", true)
        addElement("IS_SMART_AUDIO_CONFERENCE_ENABLED", true)
        addElement("IS_COHOST_START_ENABLED", true)
        // Index 31 is the last element whose presence is tracked in the first mask, seen0; it
        // takes that mask's sign bit.
        addElement("IS_AUTO_STREAMING_ENABLED", true)
        // From index 32 onward, presence is tracked in the second mask, seen1, starting again at
        // bit 0, so this key maps to the bit value 1 there.
        addElement("IS_ASSIGN_AS_HOST_ALLOWED", true)
        addElement("IS_EVENTS_LOG_ENABLED", true)
        addElement("IS_ANIME_SMILEY_ENABLED", true)
        addElement("IS_RECORDING_ALLOWED", true)
        addElement("IS_RECORDING_ENABLED", true)
        addElement("IS_MUTE_USER_ENABLED", true)
        addElement("IS_STREAMING_ENABLED", true)
        addElement("IS_EVENT_NOMENCLATURE_ENABLED", true)
        addElement("IS_SCREEN_SHARE_LAYOUT_ENABLED", true)
        addElement("IS_CONFIGURATIONS_ENABLED", true)
        addElement("IS_SWITCH_TO_VIDEO_ALLOWED", true)
        addElement("IS_ASSOCIATED_RESOURCE_ENABLED", true)
        addElement("IS_SPECIAL_REACTIONS_ENABLED", true)
        addElement("IS_WHITE_BOARD_ALLOWED", true)
        addElement("IS_GUEST_CONFERENCE_ENABLED", true)
        addElement("IS_NEW_AUDIO_GRID_VIEW_ENABLED", true)
        addElement("IS_SMART_CONFERENCE_ENABLED", true)
        addElement("IS_SECONDARY_ADMIN_AUDIO_RESTRICTION_ENABLED", true)
        addElement("IS_GRID_SUBSCRIBER_ENABLED", true)
        addElement("IS_GRID_VIEW_ENABLED", true)
        addElement("IS_PIN_USER_VIDEO_ENABLED", true)
        addElement("IS_SPOTLIGHT_ENABLED", true)
        addElement("IS_LOW_BANDWIDTH_MODE_ENABLED", true)
        addElement("IS_SET_AS_HOST_ENABLED", true)
        addElement("IS_PRESENTATION_REQUESTS_ENABLED", true)
        addElement("IS_MUTE_ALL_ENABLED", true)
        addElement("IS_VIDEO_EFFECTS_SETTINGS_ENABLED", true)
        addElement("IS_ADD_DEVICE_ENABLED", true)
        addElement("IS_GROUP_CALL_FOCUS_MODE_ALLOWED", true)
        addElement("IS_GIFS_ENABLED", true)
        addElement("IS_STATS_ENABLED", true)
        // Index 63, the last element; it takes the sign bit of seen1. Inserting a key anywhere but
        // at the end shifts every later index, and every matching index literal and bit value in
        // both methods would then need renumbering.
        addElement("IS_ACTIVE_SPEAKER_IN_GRID_VIEW_ENABLED", true)
    }

    /**
     * Returns the single shared DESCRIPTOR rather than building a new one, so every caller sees
     * the same instance.
     */
    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    /**
     * Reports one element serializer per index, in descriptor order. All 64 elements are booleans,
     * so every slot holds the Boolean serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Fetched once and placed in all 64 slots; the Boolean serializer holds no per-element
        // state, so sharing one instance across slots makes no difference to the caller.
        val serializer = Boolean.serializer()
        // Array(64) calls the lambda for each index from 0 to 63, and every call returns the same
        // captured serializer.
        return Array(64) { serializer }
    }

    /**
     * Reads one structure and builds a GlobalSettingsResponse from it, in one of two modes. In
     * sequential mode the format hands over all 64 elements in index order. In keyed mode the
     * format reports element indices one at a time, in whatever order and number the input holds.
     * Either way, endStructure follows the reads, and the constructor then receives the two
     * presence masks and the 64 values.
     */
    override fun deserialize(decoder: Decoder): GlobalSettingsResponse {
        // Read once into a local, so every decode call below passes the same descriptor object
        // that beginStructure received.
        val descriptor = DESCRIPTOR
        // Opens the structure. Every read below must go through this CompositeDecoder, and
        // endStructure must close it after the last read and before the result is returned.
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        // Every flag starts as false, the value an element keeps when the input omits it. Example:
        // an empty object ends the keyed loop on its first turn, leaving all 64 locals false and
        // both masks 0.
        var isStereoDownStreamEnabled = false
        var isComputerAudioEnabled = false
        var isLayoutSwitchEnabled = false
        var isSpotlightAudioRestrictionEnabled = false
        var isNotebookLhsEnabled = false
        var isHighResolutionEnabled = false
        var isThreadsInConferenceEnabled = false
        var isPersonalConfigEnabled = false
        var isParallelConnectionEnabled = false
        var isCohostEnabled = false
        var isDownStreamConnectionDisabled = false
        var isNomenclatureEnabled = false
        var isUnifiedMixingEnabled = false
        var isBubbleUiEnabled = false
        var isDefaultGridViewEnabled = false
        var isCsrcProfilePicEnabled = false
        var isTrackCloseEnabled = false
        var isNotebookIntegrationEnabled = false
        var isCloseTrackWithoutConnectionEnabled = false
        var isKickoutEnabled = false
        var isUnifiedSdpEnabled = false
        var isBookmarkEnabled = false
        var isPersonalConferenceChatIndependencyAllowed = false
        var isDeviceListenerEnabled = false
        var isInstantConferenceInviteAllowed = false
        var isHostRejoinAllowed = false
        var isVideoEffectsEnabled = false
        var isStereoUpStreamEnabled = false
        var isChatSwitchEnabled = false
        var isSmartAudioConferenceEnabled = false
        var isCohostStartEnabled = false
        var isAutoStreamingEnabled = false
        var isAssignAsHostAllowed = false
        var isEventsLogEnabled = false
        var isAnimeSmileyEnabled = false
        var isRecordingAllowed = false
        var isRecordingEnabled = false
        var isMuteUserEnabled = false
        var isStreamingEnabled = false
        var isEventNomenclatureEnabled = false
        var isScreenShareLayoutEnabled = false
        var isConfigurationsEnabled = false
        var isSwitchToVideoAllowed = false
        var isAssociatedResourceEnabled = false
        var isSpecialReactionsEnabled = false
        var isWhiteBoardAllowed = false
        var isGuestConferenceEnabled = false
        var isNewAudioGridViewEnabled = false
        var isSmartConferenceEnabled = false
        var isSecondaryAdminAudioRestrictionEnabled = false
        var isGridSubscriberEnabled = false
        var isGridViewEnabled = false
        var isPinUserVideoEnabled = false
        var isSpotlightEnabled = false
        var isLowBandwidthModeEnabled = false
        var isSetAsHostEnabled = false
        var isPresentationRequestsEnabled = false
        var isMuteAllEnabled = false
        var isVideoEffectsSettingsEnabled = false
        var isAddDeviceEnabled = false
        var isGroupCallFocusModeAllowed = false
        var isGifsEnabled = false
        var isStatsEnabled = false
        var isActiveSpeakerInGridViewEnabled = false
        // Bit masks of the elements read: elements 0-31 and elements 32-63
        var seen0: Int
        var seen1: Int
        // CompositeDecoder returns false here by default, and keyed input such as JSON takes the
        // loop below. A format returns true only when it promises to supply every element in index
        // order with no keys to look up.
        if (beginStructure.decodeSequentially()) {
            // Reads run strictly from 0 to 63 with no index lookup. A sequential format hands
            // values back by position, so the order of these calls must equal the element order; a
            // misplaced call would put one flag's value into another flag's local.
            isStereoDownStreamEnabled = beginStructure.decodeBooleanElement(descriptor, 0)
            isComputerAudioEnabled = beginStructure.decodeBooleanElement(descriptor, 1)
            isLayoutSwitchEnabled = beginStructure.decodeBooleanElement(descriptor, 2)
            isSpotlightAudioRestrictionEnabled = beginStructure.decodeBooleanElement(descriptor, 3)
            isNotebookLhsEnabled = beginStructure.decodeBooleanElement(descriptor, 4)
            isHighResolutionEnabled = beginStructure.decodeBooleanElement(descriptor, 5)
            isThreadsInConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 6)
            isPersonalConfigEnabled = beginStructure.decodeBooleanElement(descriptor, 7)
            isParallelConnectionEnabled = beginStructure.decodeBooleanElement(descriptor, 8)
            isCohostEnabled = beginStructure.decodeBooleanElement(descriptor, 9)
            isDownStreamConnectionDisabled = beginStructure.decodeBooleanElement(descriptor, 10)
            isNomenclatureEnabled = beginStructure.decodeBooleanElement(descriptor, 11)
            isUnifiedMixingEnabled = beginStructure.decodeBooleanElement(descriptor, 12)
            isBubbleUiEnabled = beginStructure.decodeBooleanElement(descriptor, 13)
            isDefaultGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 14)
            isCsrcProfilePicEnabled = beginStructure.decodeBooleanElement(descriptor, 15)
            isTrackCloseEnabled = beginStructure.decodeBooleanElement(descriptor, 16)
            isNotebookIntegrationEnabled = beginStructure.decodeBooleanElement(descriptor, 17)
            isCloseTrackWithoutConnectionEnabled = beginStructure.decodeBooleanElement(descriptor, 18)
            isKickoutEnabled = beginStructure.decodeBooleanElement(descriptor, 19)
            isUnifiedSdpEnabled = beginStructure.decodeBooleanElement(descriptor, 20)
            isBookmarkEnabled = beginStructure.decodeBooleanElement(descriptor, 21)
            isPersonalConferenceChatIndependencyAllowed = beginStructure.decodeBooleanElement(descriptor, 22)
            isDeviceListenerEnabled = beginStructure.decodeBooleanElement(descriptor, 23)
            isInstantConferenceInviteAllowed = beginStructure.decodeBooleanElement(descriptor, 24)
            isHostRejoinAllowed = beginStructure.decodeBooleanElement(descriptor, 25)
            isVideoEffectsEnabled = beginStructure.decodeBooleanElement(descriptor, 26)
            isStereoUpStreamEnabled = beginStructure.decodeBooleanElement(descriptor, 27)
            isChatSwitchEnabled = beginStructure.decodeBooleanElement(descriptor, 28)
            isSmartAudioConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 29)
            isCohostStartEnabled = beginStructure.decodeBooleanElement(descriptor, 30)
            isAutoStreamingEnabled = beginStructure.decodeBooleanElement(descriptor, 31)
            // Indices 32 to 63 continue the same positional sequence. This branch sets no mask
            // bits per element: both masks are assigned together once all 64 reads have returned.
            isAssignAsHostAllowed = beginStructure.decodeBooleanElement(descriptor, 32)
            isEventsLogEnabled = beginStructure.decodeBooleanElement(descriptor, 33)
            isAnimeSmileyEnabled = beginStructure.decodeBooleanElement(descriptor, 34)
            isRecordingAllowed = beginStructure.decodeBooleanElement(descriptor, 35)
            isRecordingEnabled = beginStructure.decodeBooleanElement(descriptor, 36)
            isMuteUserEnabled = beginStructure.decodeBooleanElement(descriptor, 37)
            isStreamingEnabled = beginStructure.decodeBooleanElement(descriptor, 38)
            isEventNomenclatureEnabled = beginStructure.decodeBooleanElement(descriptor, 39)
            isScreenShareLayoutEnabled = beginStructure.decodeBooleanElement(descriptor, 40)
            isConfigurationsEnabled = beginStructure.decodeBooleanElement(descriptor, 41)
            isSwitchToVideoAllowed = beginStructure.decodeBooleanElement(descriptor, 42)
            isAssociatedResourceEnabled = beginStructure.decodeBooleanElement(descriptor, 43)
            isSpecialReactionsEnabled = beginStructure.decodeBooleanElement(descriptor, 44)
            isWhiteBoardAllowed = beginStructure.decodeBooleanElement(descriptor, 45)
            isGuestConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 46)
            isNewAudioGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 47)
            isSmartConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 48)
            isSecondaryAdminAudioRestrictionEnabled = beginStructure.decodeBooleanElement(descriptor, 49)
            isGridSubscriberEnabled = beginStructure.decodeBooleanElement(descriptor, 50)
            isGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 51)
            isPinUserVideoEnabled = beginStructure.decodeBooleanElement(descriptor, 52)
            isSpotlightEnabled = beginStructure.decodeBooleanElement(descriptor, 53)
            isLowBandwidthModeEnabled = beginStructure.decodeBooleanElement(descriptor, 54)
            isSetAsHostEnabled = beginStructure.decodeBooleanElement(descriptor, 55)
            isPresentationRequestsEnabled = beginStructure.decodeBooleanElement(descriptor, 56)
            isMuteAllEnabled = beginStructure.decodeBooleanElement(descriptor, 57)
            isVideoEffectsSettingsEnabled = beginStructure.decodeBooleanElement(descriptor, 58)
            isAddDeviceEnabled = beginStructure.decodeBooleanElement(descriptor, 59)
            isGroupCallFocusModeAllowed = beginStructure.decodeBooleanElement(descriptor, 60)
            isGifsEnabled = beginStructure.decodeBooleanElement(descriptor, 61)
            isStatsEnabled = beginStructure.decodeBooleanElement(descriptor, 62)
            isActiveSpeakerInGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 63)
            // -1 has all 32 bits set in two's complement. The sequential format supplied every
            // element, so all 64 count as present in the two masks.
            seen0 = -1
            seen1 = -1
        } else {
            // Both masks start empty. Each case below sets one bit when its element arrives, so an
            // index absent from the input leaves its bit at 0 and its local at false.
            seen0 = 0
            seen1 = 0
            // The loop runs until the decoder reports -1. A SerializationException from the else
            // branch or from any decode call leaves the method at once, skipping endStructure and
            // the constructor.
            var readingElements = true
            while (readingElements) {
                // Returns the element index for the next key in the input, resolved through the
                // descriptor's names, or -1 when the structure has no more elements. Keys can
                // arrive in any order, so the when below dispatches on the reported index rather
                // than on position.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE and ends the loop. Any value outside 0 to 63
                // other than -1, including CompositeDecoder.UNKNOWN_NAME, throws
                // SerializationException. Whether an unrecognised key ever reaches this point is up
                // to the format's own settings.
                when (decodeElementIndex) {
                    -1 -> {
                        // Clearing the flag instead of breaking lets this turn of the when finish.
                        // The loop condition then fails and control goes on to endStructure.
                        readingElements = false
                    }
                    // Each case decodes the element at the reported index and then sets that
                    // index's bit. A key that appears twice is decoded twice: the later value
                    // replaces the earlier one in the local, and the bit, already set, stays set.
                    0 -> {
                        // The value is read at the index the decoder just reported. Any error the
                        // decoder raises propagates out of deserialize, and the partly filled
                        // locals are discarded with the call.
                        isStereoDownStreamEnabled = beginStructure.decodeBooleanElement(descriptor, 0)
                        // Each bit value is 1 shifted left by the index within its mask: index 0
                        // gives 1, index 1 gives 2, and so on up to index 30, which gives
                        // 1073741824.
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        isComputerAudioEnabled = beginStructure.decodeBooleanElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }
                    2 -> {
                        isLayoutSwitchEnabled = beginStructure.decodeBooleanElement(descriptor, 2)
                        seen0 = seen0 or 4
                    }
                    3 -> {
                        isSpotlightAudioRestrictionEnabled = beginStructure.decodeBooleanElement(descriptor, 3)
                        seen0 = seen0 or 8
                    }
                    4 -> {
                        isNotebookLhsEnabled = beginStructure.decodeBooleanElement(descriptor, 4)
                        seen0 = seen0 or 16
                    }
                    5 -> {
                        isHighResolutionEnabled = beginStructure.decodeBooleanElement(descriptor, 5)
                        seen0 = seen0 or 32
                    }
                    6 -> {
                        isThreadsInConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 6)
                        seen0 = seen0 or 64
                    }
                    7 -> {
                        isPersonalConfigEnabled = beginStructure.decodeBooleanElement(descriptor, 7)
                        seen0 = seen0 or 128
                    }
                    8 -> {
                        isParallelConnectionEnabled = beginStructure.decodeBooleanElement(descriptor, 8)
                        seen0 = seen0 or 256
                    }
                    9 -> {
                        isCohostEnabled = beginStructure.decodeBooleanElement(descriptor, 9)
                        seen0 = seen0 or 512
                    }
                    10 -> {
                        isDownStreamConnectionDisabled = beginStructure.decodeBooleanElement(descriptor, 10)
                        // Worked example: index 10 gives 1 shl 10 = 1024. If the input held only
                        // the keys for indices 0 and 10, seen0 would end as 1 or 1024 = 1025, and
                        // seen1 as 0.
                        seen0 = seen0 or 1024
                    }
                    11 -> {
                        isNomenclatureEnabled = beginStructure.decodeBooleanElement(descriptor, 11)
                        seen0 = seen0 or 2048
                    }
                    12 -> {
                        isUnifiedMixingEnabled = beginStructure.decodeBooleanElement(descriptor, 12)
                        seen0 = seen0 or 4096
                    }
                    13 -> {
                        isBubbleUiEnabled = beginStructure.decodeBooleanElement(descriptor, 13)
                        seen0 = seen0 or 8192
                    }
                    14 -> {
                        isDefaultGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 14)
                        seen0 = seen0 or 16384
                    }
                    15 -> {
                        isCsrcProfilePicEnabled = beginStructure.decodeBooleanElement(descriptor, 15)
                        seen0 = seen0 or 32768
                    }
                    16 -> {
                        isTrackCloseEnabled = beginStructure.decodeBooleanElement(descriptor, 16)
                        seen0 = seen0 or 65536
                    }
                    17 -> {
                        isNotebookIntegrationEnabled = beginStructure.decodeBooleanElement(descriptor, 17)
                        seen0 = seen0 or 131072
                    }
                    18 -> {
                        isCloseTrackWithoutConnectionEnabled = beginStructure.decodeBooleanElement(descriptor, 18)
                        seen0 = seen0 or 262144
                    }
                    19 -> {
                        isKickoutEnabled = beginStructure.decodeBooleanElement(descriptor, 19)
                        seen0 = seen0 or 524288
                    }
                    20 -> {
                        isUnifiedSdpEnabled = beginStructure.decodeBooleanElement(descriptor, 20)
                        seen0 = seen0 or 1048576
                    }
                    21 -> {
                        isBookmarkEnabled = beginStructure.decodeBooleanElement(descriptor, 21)
                        seen0 = seen0 or 2097152
                    }
                    22 -> {
                        isPersonalConferenceChatIndependencyAllowed = beginStructure.decodeBooleanElement(descriptor, 22)
                        seen0 = seen0 or 4194304
                    }
                    23 -> {
                        isDeviceListenerEnabled = beginStructure.decodeBooleanElement(descriptor, 23)
                        seen0 = seen0 or 8388608
                    }
                    24 -> {
                        isInstantConferenceInviteAllowed = beginStructure.decodeBooleanElement(descriptor, 24)
                        seen0 = seen0 or 16777216
                    }
                    25 -> {
                        isHostRejoinAllowed = beginStructure.decodeBooleanElement(descriptor, 25)
                        seen0 = seen0 or 33554432
                    }
                    26 -> {
                        isVideoEffectsEnabled = beginStructure.decodeBooleanElement(descriptor, 26)
                        seen0 = seen0 or 67108864
                    }
                    27 -> {
                        isStereoUpStreamEnabled = beginStructure.decodeBooleanElement(descriptor, 27)
                        seen0 = seen0 or 134217728
                    }
                    28 -> {
                        isChatSwitchEnabled = beginStructure.decodeBooleanElement(descriptor, 28)
                        seen0 = seen0 or 268435456
                    }
                    29 -> {
                        isSmartAudioConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 29)
                        seen0 = seen0 or 536870912
                    }
                    30 -> {
                        isCohostStartEnabled = beginStructure.decodeBooleanElement(descriptor, 30)
                        seen0 = seen0 or 1073741824
                    }
                    31 -> {
                        isAutoStreamingEnabled = beginStructure.decodeBooleanElement(descriptor, 31)
                        // Index 31 uses Int.MIN_VALUE, which is 1 shl 31, the sign bit of a 32-bit
                        // Int. A seen0 with this bit set therefore prints as negative, but bit
                        // tests on the mask work the same.
                        seen0 = seen0 or Int.MIN_VALUE
                    }
                    32 -> {
                        isAssignAsHostAllowed = beginStructure.decodeBooleanElement(descriptor, 32)
                        // Index 32 switches to seen1 and starts again at bit 0: the bit value is 1
                        // shl (index - 32), which is 1 here.
                        seen1 = seen1 or 1
                    }
                    33 -> {
                        isEventsLogEnabled = beginStructure.decodeBooleanElement(descriptor, 33)
                        seen1 = seen1 or 2
                    }
                    34 -> {
                        isAnimeSmileyEnabled = beginStructure.decodeBooleanElement(descriptor, 34)
                        seen1 = seen1 or 4
                    }
                    35 -> {
                        isRecordingAllowed = beginStructure.decodeBooleanElement(descriptor, 35)
                        seen1 = seen1 or 8
                    }
                    36 -> {
                        isRecordingEnabled = beginStructure.decodeBooleanElement(descriptor, 36)
                        seen1 = seen1 or 16
                    }
                    37 -> {
                        isMuteUserEnabled = beginStructure.decodeBooleanElement(descriptor, 37)
                        seen1 = seen1 or 32
                    }
                    38 -> {
                        isStreamingEnabled = beginStructure.decodeBooleanElement(descriptor, 38)
                        seen1 = seen1 or 64
                    }
                    39 -> {
                        isEventNomenclatureEnabled = beginStructure.decodeBooleanElement(descriptor, 39)
                        seen1 = seen1 or 128
                    }
                    40 -> {
                        isScreenShareLayoutEnabled = beginStructure.decodeBooleanElement(descriptor, 40)
                        seen1 = seen1 or 256
                    }
                    41 -> {
                        isConfigurationsEnabled = beginStructure.decodeBooleanElement(descriptor, 41)
                        seen1 = seen1 or 512
                    }
                    42 -> {
                        isSwitchToVideoAllowed = beginStructure.decodeBooleanElement(descriptor, 42)
                        seen1 = seen1 or 1024
                    }
                    43 -> {
                        isAssociatedResourceEnabled = beginStructure.decodeBooleanElement(descriptor, 43)
                        seen1 = seen1 or 2048
                    }
                    44 -> {
                        isSpecialReactionsEnabled = beginStructure.decodeBooleanElement(descriptor, 44)
                        seen1 = seen1 or 4096
                    }
                    45 -> {
                        isWhiteBoardAllowed = beginStructure.decodeBooleanElement(descriptor, 45)
                        // Worked example: index 45 gives 1 shl (45 - 32) = 1 shl 13 = 8192 in
                        // seen1, and seen0 is untouched.
                        seen1 = seen1 or 8192
                    }
                    46 -> {
                        isGuestConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 46)
                        seen1 = seen1 or 16384
                    }
                    47 -> {
                        isNewAudioGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 47)
                        seen1 = seen1 or 32768
                    }
                    48 -> {
                        isSmartConferenceEnabled = beginStructure.decodeBooleanElement(descriptor, 48)
                        seen1 = seen1 or 65536
                    }
                    49 -> {
                        isSecondaryAdminAudioRestrictionEnabled = beginStructure.decodeBooleanElement(descriptor, 49)
                        seen1 = seen1 or 131072
                    }
                    50 -> {
                        isGridSubscriberEnabled = beginStructure.decodeBooleanElement(descriptor, 50)
                        seen1 = seen1 or 262144
                    }
                    51 -> {
                        isGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 51)
                        seen1 = seen1 or 524288
                    }
                    52 -> {
                        isPinUserVideoEnabled = beginStructure.decodeBooleanElement(descriptor, 52)
                        seen1 = seen1 or 1048576
                    }
                    53 -> {
                        isSpotlightEnabled = beginStructure.decodeBooleanElement(descriptor, 53)
                        seen1 = seen1 or 2097152
                    }
                    54 -> {
                        isLowBandwidthModeEnabled = beginStructure.decodeBooleanElement(descriptor, 54)
                        seen1 = seen1 or 4194304
                    }
                    55 -> {
                        isSetAsHostEnabled = beginStructure.decodeBooleanElement(descriptor, 55)
                        seen1 = seen1 or 8388608
                    }
                    56 -> {
                        isPresentationRequestsEnabled = beginStructure.decodeBooleanElement(descriptor, 56)
                        seen1 = seen1 or 16777216
                    }
                    57 -> {
                        isMuteAllEnabled = beginStructure.decodeBooleanElement(descriptor, 57)
                        seen1 = seen1 or 33554432
                    }
                    58 -> {
                        isVideoEffectsSettingsEnabled = beginStructure.decodeBooleanElement(descriptor, 58)
                        seen1 = seen1 or 67108864
                    }
                    59 -> {
                        isAddDeviceEnabled = beginStructure.decodeBooleanElement(descriptor, 59)
                        seen1 = seen1 or 134217728
                    }
                    60 -> {
                        isGroupCallFocusModeAllowed = beginStructure.decodeBooleanElement(descriptor, 60)
                        seen1 = seen1 or 268435456
                    }
                    61 -> {
                        isGifsEnabled = beginStructure.decodeBooleanElement(descriptor, 61)
                        seen1 = seen1 or 536870912
                    }
                    62 -> {
                        isStatsEnabled = beginStructure.decodeBooleanElement(descriptor, 62)
                        seen1 = seen1 or 1073741824
                    }
                    63 -> {
                        isActiveSpeakerInGridViewEnabled = beginStructure.decodeBooleanElement(descriptor, 63)
                        // Index 63 takes the sign bit of seen1, as index 31 did in seen0. If all
                        // 64 keys arrive, both masks reach -1, the same values the sequential
                        // branch assigns directly.
                        seen1 = seen1 or Int.MIN_VALUE
                    }
                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }
        // Closes the structure opened at the start. Both branches reach it after their last read,
        // and it must run before the result is built, since the decoder's handling of this
        // structure is complete only after this call.
        beginStructure.endStructure(descriptor)
        // Arguments go in a fixed order: seen0, seen1, then the 64 flags from index 0 to 63. The
        // arguments are positional, so swapping two flags here would exchange their values without
        // any compile error, because all of them are Boolean.
        return GlobalSettingsResponse(
            seen0,
            seen1,
            isStereoDownStreamEnabled,
            isComputerAudioEnabled,
            isLayoutSwitchEnabled,
            isSpotlightAudioRestrictionEnabled,
            isNotebookLhsEnabled,
            isHighResolutionEnabled,
            isThreadsInConferenceEnabled,
            isPersonalConfigEnabled,
            isParallelConnectionEnabled,
            isCohostEnabled,
            isDownStreamConnectionDisabled,
            isNomenclatureEnabled,
            isUnifiedMixingEnabled,
            isBubbleUiEnabled,
            isDefaultGridViewEnabled,
            isCsrcProfilePicEnabled,
            isTrackCloseEnabled,
            isNotebookIntegrationEnabled,
            isCloseTrackWithoutConnectionEnabled,
            isKickoutEnabled,
            isUnifiedSdpEnabled,
            isBookmarkEnabled,
            isPersonalConferenceChatIndependencyAllowed,
            isDeviceListenerEnabled,
            isInstantConferenceInviteAllowed,
            isHostRejoinAllowed,
            isVideoEffectsEnabled,
            isStereoUpStreamEnabled,
            isChatSwitchEnabled,
            isSmartAudioConferenceEnabled,
            isCohostStartEnabled,
            isAutoStreamingEnabled,
            isAssignAsHostAllowed,
            isEventsLogEnabled,
            isAnimeSmileyEnabled,
            isRecordingAllowed,
            isRecordingEnabled,
            isMuteUserEnabled,
            isStreamingEnabled,
            isEventNomenclatureEnabled,
            isScreenShareLayoutEnabled,
            isConfigurationsEnabled,
            isSwitchToVideoAllowed,
            isAssociatedResourceEnabled,
            isSpecialReactionsEnabled,
            isWhiteBoardAllowed,
            isGuestConferenceEnabled,
            isNewAudioGridViewEnabled,
            isSmartConferenceEnabled,
            isSecondaryAdminAudioRestrictionEnabled,
            isGridSubscriberEnabled,
            isGridViewEnabled,
            isPinUserVideoEnabled,
            isSpotlightEnabled,
            isLowBandwidthModeEnabled,
            isSetAsHostEnabled,
            isPresentationRequestsEnabled,
            isMuteAllEnabled,
            isVideoEffectsSettingsEnabled,
            isAddDeviceEnabled,
            isGroupCallFocusModeAllowed,
            isGifsEnabled,
            isStatsEnabled,
            isActiveSpeakerInGridViewEnabled
        )
    }

    /**
     * Writes value as one structure of up to 64 boolean elements, in index order. This side uses
     * no presence masks: whether an element is written depends only on the flag's value and the
     * format's setting for defaults.
     */
    override fun serialize(encoder: Encoder, value: GlobalSettingsResponse) {
        val descriptor = DESCRIPTOR
        // Every encode call below goes through this CompositeEncoder, which endStructure closes at
        // the end.
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        // An element is written when the format asks for default values at this index, or when the
        // flag is true. Otherwise a false flag is left out, and nothing is lost: deserialize gives
        // any missing element false, so reading the output back restores the same flags.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.isStereoDownStreamEnabled) {
            // The index passed here must match the key's position in DESCRIPTOR. The format takes
            // the key name from the descriptor at this index, so a wrong index writes the value
            // under another key.
            beginStructure.encodeBooleanElement(descriptor, 0, value.isStereoDownStreamEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.isComputerAudioEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 1, value.isComputerAudioEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.isLayoutSwitchEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 2, value.isLayoutSwitchEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.isSpotlightAudioRestrictionEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 3, value.isSpotlightAudioRestrictionEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.isNotebookLhsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 4, value.isNotebookLhsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.isHighResolutionEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 5, value.isHighResolutionEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.isThreadsInConferenceEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 6, value.isThreadsInConferenceEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || value.isPersonalConfigEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 7, value.isPersonalConfigEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 8) || value.isParallelConnectionEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 8, value.isParallelConnectionEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 9) || value.isCohostEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 9, value.isCohostEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 10) || value.isDownStreamConnectionDisabled) {
            beginStructure.encodeBooleanElement(descriptor, 10, value.isDownStreamConnectionDisabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 11) || value.isNomenclatureEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 11, value.isNomenclatureEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 12) || value.isUnifiedMixingEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 12, value.isUnifiedMixingEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 13) || value.isBubbleUiEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 13, value.isBubbleUiEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 14) || value.isDefaultGridViewEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 14, value.isDefaultGridViewEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 15) || value.isCsrcProfilePicEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 15, value.isCsrcProfilePicEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 16) || value.isTrackCloseEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 16, value.isTrackCloseEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 17) || value.isNotebookIntegrationEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 17, value.isNotebookIntegrationEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 18) || value.isCloseTrackWithoutConnectionEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 18, value.isCloseTrackWithoutConnectionEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 19) || value.isKickoutEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 19, value.isKickoutEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 20) || value.isUnifiedSdpEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 20, value.isUnifiedSdpEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 21) || value.isBookmarkEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 21, value.isBookmarkEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 22) || value.isPersonalConferenceChatIndependencyAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 22, value.isPersonalConferenceChatIndependencyAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 23) || value.isDeviceListenerEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 23, value.isDeviceListenerEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 24) || value.isInstantConferenceInviteAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 24, value.isInstantConferenceInviteAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 25) || value.isHostRejoinAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 25, value.isHostRejoinAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 26) || value.isVideoEffectsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 26, value.isVideoEffectsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 27) || value.isStereoUpStreamEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 27, value.isStereoUpStreamEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 28) || value.isChatSwitchEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 28, value.isChatSwitchEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 29) || value.isSmartAudioConferenceEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 29, value.isSmartAudioConferenceEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 30) || value.isCohostStartEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 30, value.isCohostStartEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 31) || value.isAutoStreamingEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 31, value.isAutoStreamingEnabled)
        }
        // The step from index 31 to 32 changes nothing on this side, because the split into two
        // masks exists only in deserialize; every element goes through the same check.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 32) || value.isAssignAsHostAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 32, value.isAssignAsHostAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 33) || value.isEventsLogEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 33, value.isEventsLogEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 34) || value.isAnimeSmileyEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 34, value.isAnimeSmileyEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 35) || value.isRecordingAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 35, value.isRecordingAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 36) || value.isRecordingEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 36, value.isRecordingEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 37) || value.isMuteUserEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 37, value.isMuteUserEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 38) || value.isStreamingEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 38, value.isStreamingEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 39) || value.isEventNomenclatureEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 39, value.isEventNomenclatureEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 40) || value.isScreenShareLayoutEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 40, value.isScreenShareLayoutEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 41) || value.isConfigurationsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 41, value.isConfigurationsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 42) || value.isSwitchToVideoAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 42, value.isSwitchToVideoAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 43) || value.isAssociatedResourceEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 43, value.isAssociatedResourceEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 44) || value.isSpecialReactionsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 44, value.isSpecialReactionsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 45) || value.isWhiteBoardAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 45, value.isWhiteBoardAllowed)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 46) || value.isGuestConferenceEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 46, value.isGuestConferenceEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 47) || value.isNewAudioGridViewEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 47, value.isNewAudioGridViewEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 48) || value.isSmartConferenceEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 48, value.isSmartConferenceEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 49) || value.isSecondaryAdminAudioRestrictionEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 49, value.isSecondaryAdminAudioRestrictionEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 50) || value.isGridSubscriberEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 50, value.isGridSubscriberEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 51) || value.isGridViewEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 51, value.isGridViewEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 52) || value.isPinUserVideoEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 52, value.isPinUserVideoEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 53) || value.isSpotlightEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 53, value.isSpotlightEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 54) || value.isLowBandwidthModeEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 54, value.isLowBandwidthModeEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 55) || value.isSetAsHostEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 55, value.isSetAsHostEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 56) || value.isPresentationRequestsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 56, value.isPresentationRequestsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 57) || value.isMuteAllEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 57, value.isMuteAllEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 58) || value.isVideoEffectsSettingsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 58, value.isVideoEffectsSettingsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 59) || value.isAddDeviceEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 59, value.isAddDeviceEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 60) || value.isGroupCallFocusModeAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 60, value.isGroupCallFocusModeAllowed)
        }
        // Worked example: take a value with only isGifsEnabled true and a format that does not
        // encode defaults. Every check but this one fails, so the output holds the single key at
        // index 61. Decoding that output gives seen0 = 0 and seen1 = 1 shl 29 = 536870912.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 61) || value.isGifsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 61, value.isGifsEnabled)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 62) || value.isStatsEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 62, value.isStatsEnabled)
        }
        // The last element, index 63. A flag added to the descriptor also needs its own check and
        // encode call in this list, or it is never written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 63) || value.isActiveSpeakerInGridViewEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 63, value.isActiveSpeakerInGridViewEnabled)
        }
        // Closes the structure after the last element; every encode call has to come before it.
        beginStructure.endStructure(descriptor)
    }
}
