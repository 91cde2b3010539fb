/*
 * A kotlinx.serialization serializer that writes and reads a PagesCountResponse as a structure of
 * two nullable elements: count, an Int, and pages, a map from Int to a String-to-String map. The
 * nested map serializer is built lazily once and shared by serialize, deserialize and
 * childSerializers. Deserializing records which elements appeared in a bit mask and passes that
 * mask, with both values, to the PagesCountResponse constructor.
 */
package com.zoho

import kotlinx.serialization.builtins.MapSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for VideoGridPageDetailsResponse with its nullable count and pages.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoGridPageDetailsResponseSerializer : GeneratedSerializer<PagesCountResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Slot 0 stays null because count uses Int.serializer() directly. Only index 1 needs the
        // nested map serializer.
        arrayOfNulls<KSerializer<*>>(2).apply {
            this[1] = MapSerializer(Int.serializer(), MapSerializer(String.serializer(), String.serializer()))
        }
    }

  public override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
      "com.zoho.rtcplatform.meetingsclient.data.wms.entities.VideoGridPageDetailsResponse", this, 2
  ).apply {
    addElement("count", false)
    addElement("pages", false)
  }


  @Suppress("UNCHECKED_CAST")
  public override fun serialize(encoder: Encoder, `value`: PagesCountResponse) {
    val compositeOutput = encoder.beginStructure(descriptor)
    val childSerializers = typeSerializers
    with (compositeOutput) {
      encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.count)
      encodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<Map<*, *>>, value.pages)
    }
    compositeOutput.endStructure(descriptor)
  }


  @Suppress("UNCHECKED_CAST")
  public override fun deserialize(decoder: Decoder): PagesCountResponse {
    var field0: Int? = null
    var field1: Map<*, *>? = null
    // Bit mask of the elements that were read
    var mask = 0
    val vars = decoder.beginStructure(descriptor)
    val childSerializers = typeSerializers
    // In sequential mode both elements are read in order with no index lookup, so the mask is set
    // to 3 (bits 1 and 2), as if both appeared.
    if (vars.decodeSequentially()) {
      field0 = vars.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), null)
      field1 = vars.decodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<Map<*, *>>, null)
      mask = 3
    } else {
      // Otherwise elements arrive in any order until DECODE_DONE. A repeated index decodes again
      // with the previous value passed in, and any index other than 0 or 1 throws
      // SerializationException.
      while (true) {
        val index = vars.decodeElementIndex(descriptor)
        if (index == CompositeDecoder.DECODE_DONE) break
        when (index) {
          0 -> {
            field0 = vars.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), field0)
            mask = mask or 1
          }
          1 -> {
            field1 = vars.decodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<Map<*, *>>, field1)
            mask = mask or 2
          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }
    vars.endStructure(descriptor)
    // For example, input holding only pages gives mask 2 with field0 null. The unchecked cast
    // restores the map's key and value types.
    return PagesCountResponse(mask, field0, field1 as Map<Int, Map<String, String>>?)
  }


  @Suppress("UNCHECKED_CAST")
  public override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = typeSerializers
    return arrayOf(Int.serializer().nullable, (childSerializers[1] as KSerializer<Map<*, *>>).nullable)
  }
}
