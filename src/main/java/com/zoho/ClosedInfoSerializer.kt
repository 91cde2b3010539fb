/*
 * Converts ClosedState to and from a structure with one optional string element, v. deserialize
 * accepts v in sequential or indexed order and passes ClosedState a bit mask of the elements it
 * read. serialize leaves v out when it equals "CLOSED", unless the encoder asks for defaults.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object ClosedInfoSerializer : GeneratedSerializer<ClosedState> {
  /**
   * Declares a single element, v, under a fixed serial name; because v is optional, input that
   * lacks it still decodes.
   */
  override final val descriptor: SerialDescriptor =
      GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.CLOSED",
      this, 1).apply {
      this.addElement("v", isOptional = true)
      }

  override fun deserialize(decoder: Decoder): ClosedState {
    val desc = descriptor
    val dec = decoder.beginStructure(desc)
    var v: String? = null
    var seen0 = 0
    // In sequential mode the format hands over element 0 directly, with no index lookup, so the
    // mask is set to 0x1 outright.
    if (dec.decodeSequentially()) {
      v = dec.decodeStringElement(desc, 0)
      seen0 = 0x1
    } else {
      var done = false
      while (!done) {
        val index = dec.decodeElementIndex(desc)
        // Any index other than 0 or done fails decoding with SerializationException.
        when (index) {
          CompositeDecoder.DECODE_DONE -> done = true
          0 -> {
            v = dec.decodeStringElement(desc, 0)
            seen0 = seen0 or 0x1
          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }
    dec.endStructure(desc)
    // When v never appeared, v is null and seen0 is 0 as ClosedState is built.
    return ClosedState(seen0, v)
  }

  override fun serialize(encoder: Encoder, value: ClosedState) {
    val desc = descriptor
    // For example, "CLOSED" with default encoding off yields an empty structure, while any other
    // string writes v.
    val enc = encoder.beginStructure(desc)
    // The value is written only when it differs from its default or defaults are requested
    if (enc.shouldEncodeElementDefault(desc, 0) || value.value != "CLOSED") {
      enc.encodeStringElement(desc, 0, value.value)
    }
    enc.endStructure(desc)
  }

  /**
   * Element v, at index 0, uses the String serializer.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
