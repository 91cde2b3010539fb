/*
 * Converts AudioInputAutoInfo to and from a structure with one optional string element, "v".
 * Decoding records in a bit mask which elements arrived, and the constructor uses that mask.
 * Encoding leaves "v" out when it equals "AUDIO_INPUT_AUTO", unless the format asks for defaults
 * to be written.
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
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object AudioInputAutoSerializer : GeneratedSerializer<AudioInputAutoInfo> {
  override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.AUDIO_INPUT_AUTO", this, 1).apply {
    // The second argument marks "v" as optional, so input that lacks it still decodes.
    addElement("v",true)
  }

  /**
   * Holds one serializer, for element 0; its position matches the element index.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

  public override fun deserialize(decoder: Decoder): AudioInputAutoInfo {
    val descriptor = descriptor
    val composite = decoder.beginStructure(descriptor)
    var value6: String? = null
    // Bit 0 means "v" was read. For input with no "v", the mask stays 0 and value6 stays null.
    var bitField0: Int = 0
    // In sequential mode the format supplies the elements in order, so element 0 is read directly
    // and the mask is set to 1.
    if (composite.decodeSequentially()) {
      value6 = composite.decodeStringElement(descriptor, 0)
      bitField0 = 1
    } else {
      loop@ while (true) {
        // An index other than 0 throws SerializationException instead of being skipped.
        when (val index = composite.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break@loop
          0 -> {
            value6 = composite.decodeStringElement(descriptor, 0)
            bitField0 = bitField0 or 1
          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }
    // The structure is closed before the object is built, so a decoding error at the end surfaces
    // before construction.
    composite.endStructure(descriptor)
    // The seen-fields mask lets the constructor fill in the default when "v" is absent
    return AudioInputAutoInfo(
      bitField0,
      value6
    )
  }

  public override fun serialize(encoder: Encoder, `value`: AudioInputAutoInfo) {
    val descriptor = descriptor
    val composite = encoder.beginStructure(descriptor)
    // With the value "AUDIO_INPUT_AUTO" and a format that drops defaults, nothing is written and
    // the structure is empty; any other value is always written.
    if (composite.shouldEncodeElementDefault(descriptor, 0) || value.v != "AUDIO_INPUT_AUTO") {
      composite.encodeStringElement(descriptor, 0, value.v)
    }
    composite.endStructure(descriptor)
  }
}
