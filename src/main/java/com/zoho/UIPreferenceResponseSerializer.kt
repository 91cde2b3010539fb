/*
 * Reads and writes UIPreferenceResponse as a structure of 26 optional Boolean flags under fixed
 * upper-case keys. The element index ties the descriptor, the child serializers, the decode
 * branches and the encode calls together. Decoding starts every flag at false and fills only the
 * flags present in the input. It records which indices appeared in a bit mask and passes that mask
 * first to the constructor. Encoding writes a flag when it is true or when the format asks for
 * defaults, so an omitted flag reads back as false. Moving one element means changing it in all of
 * these places in step.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-in covers the internal serialization API that this object builds on, GeneratedSerializer
 * and the generated class descriptor.
 */
@OptIn(InternalSerializationApi::class)
public object UIPreferenceResponseSerializer : GeneratedSerializer<UIPreferenceResponse> {
  /**
   * Names the structure by the fully qualified UIPreferenceResponse class and declares 26
   * elements. The position of each addElement call is the index that childSerializers, deserialize
   * and serialize use.
   */
  override val descriptor: SerialDescriptor =
      GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.UIPreferenceResponse", this, 26)
          .apply {
            // The true argument marks each element optional, which matches deserialize accepting
            // input with any key left out and keeping false for it.
            addElement("SHOW_BTN_PREVIEW_CLOSE", true)
            addElement("SHOW_BTN_SCREENSHARE", true)
            addElement("SHOW_BTN_MUTE_AUDIO", true)
            addElement("SHOW_OPTION_MAKE_HOST", true)
            addElement("SHOW_TITLE_IN_CONFERENCE", true)
            addElement("SHOW_OPTION_PINVIDEO", true)
            addElement("SHOW_BTN_MINIMIZE", true)
            addElement("SHOW_BTN_STAGE_VIEW", true)
            addElement("SHOW_DNAME_IN_PREVIEW", true)
            addElement("SHOW_END_BTN", true)
            addElement("SHOW_BTN_MUTE_VIDEO", true)
            addElement("SHOW_BTN_CHAT", true)
            addElement("SHOW_BTN_START_STREAMING", true)
            addElement("ALLOW_ASSIGN_AND_LEAVE", true)
            addElement("SHOW_BTN_SETTINGS", true)
            addElement("SHOW_BTN_GRID_VIEW", true)
            addElement("SHOW_OPTION_MAKE_COHOST", true)
            addElement("EDIT_DNAME_IN_PREVIEW", true)
            addElement("SHOW_BACK_BTN", true)
            addElement("SHOW_OPTION_SPOTLIGHT", true)
            addElement("SHOW_BTN_START_RECORDING", true)
            addElement("SHOW_AUDIO_OUTPUT_DROPDOWN", true)
            addElement("SHOW_USER_OPTION_MUTE", true)
            addElement("SHOW_BTN_PARTICIPANTS", true)
            addElement("SHOW_ACTIVE_SPEAKER_GRID_VIEW", true)
            // The last element has index 25, which matches the last child serializer and the last
            // branch of each when and if chain.
            addElement("SHOW_OPTION_UPDATE_ROLE", true)
          }

  /**
   * One Boolean serializer per element, 26 in all, in descriptor order. The array is read by
   * element position, so its order must follow the addElement calls.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
  )

  /**
   * decodeStructure begins the structure with this descriptor, runs the block and ends the
   * structure after it, so the value built at the end of the block is what the call returns.
   */
  public override fun deserialize(decoder: Decoder): UIPreferenceResponse = decoder.decodeStructure(descriptor) {
    // Each variable is declared nullable but only ever holds false or a decoded Boolean, and false
    // is what any flag missing from the input ends up as.
    var showBtnPreviewClose: Boolean? = false
    var showBtnScreenshare: Boolean? = false
    var showBtnMuteAudio: Boolean? = false
    var showOptionMakeHost: Boolean? = false
    var showTitleInConference: Boolean? = false
    var showOptionPinvideo: Boolean? = false
    var showBtnMinimize: Boolean? = false
    var showBtnStageView: Boolean? = false
    var showDnameInPreview: Boolean? = false
    var showEndBtn: Boolean? = false
    var showBtnMuteVideo: Boolean? = false
    var showBtnChat: Boolean? = false
    var showBtnStartStreaming: Boolean? = false
    var allowAssignAndLeave: Boolean? = false
    var showBtnSettings: Boolean? = false
    var showBtnGridView: Boolean? = false
    var showOptionMakeCohost: Boolean? = false
    var editDnameInPreview: Boolean? = false
    var showBackBtn: Boolean? = false
    var showOptionSpotlight: Boolean? = false
    var showBtnStartRecording: Boolean? = false
    var showAudioOutputDropdown: Boolean? = false
    var showUserOptionMute: Boolean? = false
    var showBtnParticipants: Boolean? = false
    var showActiveSpeakerGridView: Boolean? = false
    var showOptionUpdateRole: Boolean? = false
    // Bit mask of the elements that were present in the input
    var seen = 0
    // When the decoder says elements come in declaration order with none missing, all 26 are read
    // straight through by index and the index loop is skipped.
    if (decodeSequentially()) {
      showBtnPreviewClose = decodeBooleanElement(descriptor, 0)
      showBtnScreenshare = decodeBooleanElement(descriptor, 1)
      showBtnMuteAudio = decodeBooleanElement(descriptor, 2)
      showOptionMakeHost = decodeBooleanElement(descriptor, 3)
      showTitleInConference = decodeBooleanElement(descriptor, 4)
      showOptionPinvideo = decodeBooleanElement(descriptor, 5)
      showBtnMinimize = decodeBooleanElement(descriptor, 6)
      showBtnStageView = decodeBooleanElement(descriptor, 7)
      showDnameInPreview = decodeBooleanElement(descriptor, 8)
      showEndBtn = decodeBooleanElement(descriptor, 9)
      showBtnMuteVideo = decodeBooleanElement(descriptor, 10)
      showBtnChat = decodeBooleanElement(descriptor, 11)
      showBtnStartStreaming = decodeBooleanElement(descriptor, 12)
      allowAssignAndLeave = decodeBooleanElement(descriptor, 13)
      showBtnSettings = decodeBooleanElement(descriptor, 14)
      showBtnGridView = decodeBooleanElement(descriptor, 15)
      showOptionMakeCohost = decodeBooleanElement(descriptor, 16)
      editDnameInPreview = decodeBooleanElement(descriptor, 17)
      showBackBtn = decodeBooleanElement(descriptor, 18)
      showOptionSpotlight = decodeBooleanElement(descriptor, 19)
      showBtnStartRecording = decodeBooleanElement(descriptor, 20)
      showAudioOutputDropdown = decodeBooleanElement(descriptor, 21)
      showUserOptionMute = decodeBooleanElement(descriptor, 22)
      showBtnParticipants = decodeBooleanElement(descriptor, 23)
      showActiveSpeakerGridView = decodeBooleanElement(descriptor, 24)
      // Index 25 is the final element, so the sequential path reads exactly as many values as the
      // descriptor declares.
      showOptionUpdateRole = decodeBooleanElement(descriptor, 25)
      // Every element was read on this path, so all 26 low bits are set: 67108863 is (1 shl 26) −
      // 1.
      seen = 67108863
    } else {
      // Runs until the decoder reports the end of the structure. Elements may arrive in any order,
      // and any subset of them may arrive.
      while (true) {
        // Returns the index of the next element the input holds, or CompositeDecoder.DECODE_DONE
        // when none remain.
        val index = decodeElementIndex(descriptor)
        // An index outside 0–25 throws SerializationException instead of being skipped.
        when (index) {
          // Each branch reads the Boolean for the reported index and stores it in that index's
          // variable. The index passed to the read must match the branch's own index.
          0 -> showBtnPreviewClose = decodeBooleanElement(descriptor, 0)

          1 -> showBtnScreenshare = decodeBooleanElement(descriptor, 1)

          2 -> showBtnMuteAudio = decodeBooleanElement(descriptor, 2)

          3 -> showOptionMakeHost = decodeBooleanElement(descriptor, 3)

          4 -> showTitleInConference = decodeBooleanElement(descriptor, 4)

          5 -> showOptionPinvideo = decodeBooleanElement(descriptor, 5)

          6 -> showBtnMinimize = decodeBooleanElement(descriptor, 6)

          7 -> showBtnStageView = decodeBooleanElement(descriptor, 7)

          8 -> showDnameInPreview = decodeBooleanElement(descriptor, 8)

          9 -> showEndBtn = decodeBooleanElement(descriptor, 9)

          10 -> showBtnMuteVideo = decodeBooleanElement(descriptor, 10)

          11 -> showBtnChat = decodeBooleanElement(descriptor, 11)

          12 -> showBtnStartStreaming = decodeBooleanElement(descriptor, 12)

          13 -> allowAssignAndLeave = decodeBooleanElement(descriptor, 13)

          14 -> showBtnSettings = decodeBooleanElement(descriptor, 14)

          15 -> showBtnGridView = decodeBooleanElement(descriptor, 15)

          16 -> showOptionMakeCohost = decodeBooleanElement(descriptor, 16)

          17 -> editDnameInPreview = decodeBooleanElement(descriptor, 17)

          18 -> showBackBtn = decodeBooleanElement(descriptor, 18)

          19 -> showOptionSpotlight = decodeBooleanElement(descriptor, 19)

          20 -> showBtnStartRecording = decodeBooleanElement(descriptor, 20)

          21 -> showAudioOutputDropdown = decodeBooleanElement(descriptor, 21)

          22 -> showUserOptionMute = decodeBooleanElement(descriptor, 22)

          23 -> showBtnParticipants = decodeBooleanElement(descriptor, 23)

          24 -> showActiveSpeakerGridView = decodeBooleanElement(descriptor, 24)

          25 -> showOptionUpdateRole = decodeBooleanElement(descriptor, 25)

          // DECODE_DONE breaks out before the mask update below, so its negative value is never
          // shifted into seen.
          CompositeDecoder.DECODE_DONE -> break
          else -> throw SerializationException("An unknown field for index " + index)
        }
        // Only indices 0–25 reach this line, since DECODE_DONE breaks and every other index throws
        // first. Index 3 sets bit 8, so after reading SHOW_BTN_PREVIEW_CLOSE and
        // SHOW_OPTION_MAKE_HOST, seen is 1 or 8 = 9. A key repeated in the input overwrites the
        // earlier value and sets the same bit again.
        seen = seen or (1 shl index)
      }
    }
    // The mask goes in first, ahead of the flags in element order. The non-null assertions never
    // throw, because each variable starts at false and is only ever assigned Boolean results.
    UIPreferenceResponse(
      seen,
      showBtnPreviewClose!!,
      showBtnScreenshare!!,
      showBtnMuteAudio!!,
      showOptionMakeHost!!,
      showTitleInConference!!,
      showOptionPinvideo!!,
      showBtnMinimize!!,
      showBtnStageView!!,
      showDnameInPreview!!,
      showEndBtn!!,
      showBtnMuteVideo!!,
      showBtnChat!!,
      showBtnStartStreaming!!,
      allowAssignAndLeave!!,
      showBtnSettings!!,
      showBtnGridView!!,
      showOptionMakeCohost!!,
      editDnameInPreview!!,
      showBackBtn!!,
      showOptionSpotlight!!,
      showBtnStartRecording!!,
      showAudioOutputDropdown!!,
      showUserOptionMute!!,
      showBtnParticipants!!,
      showActiveSpeakerGridView!!,
      showOptionUpdateRole!!,
    )
  }

  /**
   * encodeStructure begins the structure, runs the block and ends it. Elements are written in
   * index order from 0 to 25, and some may be skipped.
   */
  public override fun serialize(encoder: Encoder, `value`: UIPreferenceResponse) {
    encoder.encodeStructure(descriptor) {
      // A flag is written when the format asks for default values, as Json does with
      // encodeDefaults, or when the flag is true. With defaults off, a value whose flags are all
      // false encodes as an empty structure. It decodes back to the same all-false flags, though
      // with a seen mask of 0.
      if (shouldEncodeElementDefault(descriptor, 0) || value.showBtnPreviewClose != false) {
        encodeBooleanElement(descriptor, 0, value.showBtnPreviewClose)
      }
      if (shouldEncodeElementDefault(descriptor, 1) || value.showBtnScreenshare != false) {
        encodeBooleanElement(descriptor, 1, value.showBtnScreenshare)
      }
      if (shouldEncodeElementDefault(descriptor, 2) || value.showBtnMuteAudio != false) {
        encodeBooleanElement(descriptor, 2, value.showBtnMuteAudio)
      }
      if (shouldEncodeElementDefault(descriptor, 3) || value.showOptionMakeHost != false) {
        encodeBooleanElement(descriptor, 3, value.showOptionMakeHost)
      }
      if (shouldEncodeElementDefault(descriptor, 4) || value.showTitleInConference != false) {
        encodeBooleanElement(descriptor, 4, value.showTitleInConference)
      }
      if (shouldEncodeElementDefault(descriptor, 5) || value.showOptionPinvideo != false) {
        encodeBooleanElement(descriptor, 5, value.showOptionPinvideo)
      }
      if (shouldEncodeElementDefault(descriptor, 6) || value.showBtnMinimize != false) {
        encodeBooleanElement(descriptor, 6, value.showBtnMinimize)
      }
      if (shouldEncodeElementDefault(descriptor, 7) || value.showBtnStageView != false) {
        encodeBooleanElement(descriptor, 7, value.showBtnStageView)
      }
      if (shouldEncodeElementDefault(descriptor, 8) || value.showDnameInPreview != false) {
        encodeBooleanElement(descriptor, 8, value.showDnameInPreview)
      }
      // The same rule holds for each element: false is left out unless defaults are requested, so
      // a true showEndBtn is written under SHOW_END_BTN at index 9.
      if (shouldEncodeElementDefault(descriptor, 9) || value.showEndBtn != false) {
        encodeBooleanElement(descriptor, 9, value.showEndBtn)
      }
      if (shouldEncodeElementDefault(descriptor, 10) || value.showBtnMuteVideo != false) {
        encodeBooleanElement(descriptor, 10, value.showBtnMuteVideo)
      }
      if (shouldEncodeElementDefault(descriptor, 11) || value.showBtnChat != false) {
        encodeBooleanElement(descriptor, 11, value.showBtnChat)
      }
      if (shouldEncodeElementDefault(descriptor, 12) || value.showBtnStartStreaming != false) {
        encodeBooleanElement(descriptor, 12, value.showBtnStartStreaming)
      }
      if (shouldEncodeElementDefault(descriptor, 13) || value.allowAssignAndLeave != false) {
        encodeBooleanElement(descriptor, 13, value.allowAssignAndLeave)
      }
      if (shouldEncodeElementDefault(descriptor, 14) || value.showBtnSettings != false) {
        encodeBooleanElement(descriptor, 14, value.showBtnSettings)
      }
      if (shouldEncodeElementDefault(descriptor, 15) || value.showBtnGridView != false) {
        encodeBooleanElement(descriptor, 15, value.showBtnGridView)
      }
      if (shouldEncodeElementDefault(descriptor, 16) || value.showOptionMakeCohost != false) {
        encodeBooleanElement(descriptor, 16, value.showOptionMakeCohost)
      }
      if (shouldEncodeElementDefault(descriptor, 17) || value.editDnameInPreview != false) {
        encodeBooleanElement(descriptor, 17, value.editDnameInPreview)
      }
      if (shouldEncodeElementDefault(descriptor, 18) || value.showBackBtn != false) {
        encodeBooleanElement(descriptor, 18, value.showBackBtn)
      }
      if (shouldEncodeElementDefault(descriptor, 19) || value.showOptionSpotlight != false) {
        encodeBooleanElement(descriptor, 19, value.showOptionSpotlight)
      }
      if (shouldEncodeElementDefault(descriptor, 20) || value.showBtnStartRecording != false) {
        encodeBooleanElement(descriptor, 20, value.showBtnStartRecording)
      }
      if (shouldEncodeElementDefault(descriptor, 21) || value.showAudioOutputDropdown != false) {
        encodeBooleanElement(descriptor, 21, value.showAudioOutputDropdown)
      }
      if (shouldEncodeElementDefault(descriptor, 22) || value.showUserOptionMute != false) {
        encodeBooleanElement(descriptor, 22, value.showUserOptionMute)
      }
      if (shouldEncodeElementDefault(descriptor, 23) || value.showBtnParticipants != false) {
        encodeBooleanElement(descriptor, 23, value.showBtnParticipants)
      }
      if (shouldEncodeElementDefault(descriptor, 24) || value.showActiveSpeakerGridView != false) {
        encodeBooleanElement(descriptor, 24, value.showActiveSpeakerGridView)
      }
      // The last check covers index 25, so every element declared in the descriptor has a matching
      // write.
      if (shouldEncodeElementDefault(descriptor, 25) || value.showOptionUpdateRole != false) {
        encodeBooleanElement(descriptor, 25, value.showOptionUpdateRole)
      }
    }
  }
}
