/*
 * Reads and writes AudioInputMuteInfo as a structure with one optional string element "v", whose
 * default is "AUDIO_INPUT_MUTE". deserialize takes the sequential path when the decoder offers it.
 * Otherwise it loops over element indices until DECODE_DONE. serialize writes v only when it
 * differs from the default or when the encoder asks for defaults.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object AudioInputMuteInfoSerializer : GeneratedSerializer<AudioInputMuteInfo> {
  override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.AUDIO_INPUT_MUTE",
      this, 1).apply {
    // The true flag marks v as optional, so input that lacks it is accepted and falls back to the
    // default in deserialize.
    addElement("v", true)
  }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

  public override fun deserialize(decoder: Decoder): AudioInputMuteInfo {
    var v: String? = null
    var shouldDecode: Boolean = true
    val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
    if (compositeDecoder.decodeSequentially()) {
      v = compositeDecoder.decodeStringElement(descriptor, 0)
    } else {
      while (shouldDecode) {
        // Any index other than 0 throws SerializationException instead of being skipped.
        when(val index = compositeDecoder.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> shouldDecode = false
          0 -> {
            v = compositeDecoder.decodeStringElement(descriptor, 0)
          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    // If index 0 never appeared, v is still null here and the default is used: input with no v
    // element decodes to v = "AUDIO_INPUT_MUTE".
    return AudioInputMuteInfo(
      v = v ?: "AUDIO_INPUT_MUTE"
    )
  }

  public override fun serialize(encoder: Encoder, `value`: AudioInputMuteInfo) {
    val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
    // With defaults not encoded, v = "AUDIO_INPUT_MUTE" produces an empty structure and v = "x"
    // produces one element; both decode back to the same value.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.v != "AUDIO_INPUT_MUTE")
        {
      compositeEncoder.encodeStringElement(descriptor, 0, value.v)
    }
    compositeEncoder.endStructure(descriptor)
  }
}
