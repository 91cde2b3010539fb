/*
 * Converts StatsConfig to and from a structure with two keys in kotlinx.serialization:
 * "statsmaxsize" as a nullable Int and "statsinterval" as a nullable Long. The descriptor fixes
 * each key's index, and deserialize, serialize and childSerializers all rely on that order: 0 for
 * the size, 1 for the interval. Decoding reads values into locals, records which keys were seen in
 * a bit mask, and passes the mask with the values to the StatsConfig constructor. Serializing
 * always writes both elements, including null ones.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

public object ClientStatsSerializer : GeneratedSerializer<StatsConfig> {
  final override val descriptor: SerialDescriptor =
      GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.ClientStatsResponse", this, 2).apply {
        // Elements are added in index order, so their position here is the index used by the
        // decode and encode calls below.
        addElement("statsmaxsize", false)
        addElement("statsinterval", false)
      }

  final override fun deserialize(decoder: Decoder): StatsConfig {
    val desc = descriptor
    val decoder1 = decoder.beginStructure(desc)
    // Bit mask of the keys that were read: 1 for index 0 and 2 for index 1, so 3 means both were
    // present.
    var status = 0
    var local0: Int? = null
    var local1: Long? = null
    var cursor = true
    // When the format reads elements strictly in order, both are read without index lookups and
    // the mask is set to 3.
    if (decoder1.decodeSequentially()) {
      local0 = decoder1.decodeNullableSerializableElement(desc, 0, Int.serializer(), null)
      local1 = decoder1.decodeNullableSerializableElement(desc, 1, Long.serializer(), null)
      status = 3
    } else {
      // Otherwise keys can come in any order, and each one sets its bit, 1 or 2. -1 ends the loop,
      // and any other index throws SerializationException.
      while (cursor) {
        val next = decoder1.decodeElementIndex(desc)
        when (next) {
          -1 -> cursor = false
          0 -> {
            // If a key appears twice, it is decoded again and the later value replaces the earlier
            // one; the bit is simply set again.
            local0 = decoder1.decodeNullableSerializableElement(desc, 0, Int.serializer(), local0)
            status = status or 1
          }
          1 -> {
            local1 = decoder1.decodeNullableSerializableElement(desc, 1, Long.serializer(), local1)
            status = status or 2
          }
          else -> throw SerializationException("An unknown field for index " + next)
        }
      }
    }
    // Closes the structure only after every element has been consumed, so the decoder can continue
    // with the input that follows.
    decoder1.endStructure(desc)
    // Example: input holding only "statsinterval" yields mask 2, a null size and the decoded
    // interval.
    return StatsConfig(status, local0, local1)
  }

  final override fun serialize(encoder: Encoder, `value`: StatsConfig) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    output.encodeNullableSerializableElement(desc, 0, Int.serializer(), value.statsMaxSize)
    output.encodeNullableSerializableElement(desc, 1, Long.serializer(), value.statsInterval)
    output.endStructure(desc)
  }

  /**
   * The order must match the descriptor's indices; both entries are nullable, just as the encode
   * and decode calls are.
   */
  final override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      Int.serializer().nullable,
      Long.serializer().nullable,
  )
}
