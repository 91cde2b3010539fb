/*
 * Converts ParticipantAcl to and from a structure with four keys in kotlinx.serialization:
 * "userid" (String), "aclvalue" (Int), "aclname" (String) and "skipwaitingroom" (String), all
 * nullable. The descriptor's element order sets each key's index, and deserialize, serialize and
 * childSerializers all use that order. Decoding fills one local per key, records the keys it saw
 * in a bit mask, and passes the mask first, followed by the four values, to the ParticipantAcl
 * constructor. Serializing always writes all four elements, including null ones.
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

public object ParticipantAclSerializer : GeneratedSerializer<ParticipantAcl> {
  final override val descriptor: SerialDescriptor =
      GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUserOutResponse.UserDetailsResponse", this, 4).apply {
        // Position in this list is the element index; reordering these lines would shift every
        // index used below.
        addElement("userid", false)
        addElement("aclvalue", false)
        addElement("aclname", false)
        addElement("skipwaitingroom", false)
      }

  final override fun deserialize(decoder: Decoder): ParticipantAcl {
    val desc = descriptor
    val decoder1 = decoder.beginStructure(desc)
    // Bit mask of the keys read: 1 userid, 2 aclvalue, 4 aclname, 8 skipwaitingroom; 15 means all
    // four were present.
    var status = 0
    var local0: String? = null
    var local1: Int? = null
    var local2: String? = null
    var local3: String? = null
    var cursor = true
    // For formats that guarantee in-order elements, all four are read directly and the mask is set
    // to 15 without checking indices.
    if (decoder1.decodeSequentially()) {
      local0 = decoder1.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
      local1 = decoder1.decodeNullableSerializableElement(desc, 1, Int.serializer(), null)
      local2 = decoder1.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
      local3 = decoder1.decodeNullableSerializableElement(desc, 3, String.serializer(), null)
      status = 15
    } else {
      // Keys may arrive in any order; -1 ends the loop and any index outside 0 to 3 throws
      // SerializationException.
      while (cursor) {
        val next = decoder1.decodeElementIndex(desc)
        when (next) {
          -1 -> cursor = false
          0 -> {
            // A repeated key is decoded again, and the later value overwrites the earlier one.
            local0 = decoder1.decodeNullableSerializableElement(desc, 0, String.serializer(),
                local0)
            status = status or 1
          }
          1 -> {
            local1 = decoder1.decodeNullableSerializableElement(desc, 1, Int.serializer(), local1)
            status = status or 2
          }
          2 -> {
            local2 = decoder1.decodeNullableSerializableElement(desc, 2, String.serializer(), local2)
            status = status or 4
          }
          3 -> {
            local3 = decoder1.decodeNullableSerializableElement(desc, 3, String.serializer(), local3)
            status = status or 8
          }
          else -> throw SerializationException("An unknown field for index " + next)
        }
      }
    }
    // Must follow the last element read so the decoder finishes this object before the caller
    // reads further input.
    decoder1.endStructure(desc)
    // Example: input with only "userid" and "aclname" gives mask 1 or 4 = 5, with aclValue and
    // skipWaitingRoom left null.
    return ParticipantAcl(status, local0, local1, local2, local3)
  }

  final override fun serialize(encoder: Encoder, `value`: ParticipantAcl) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    output.encodeNullableSerializableElement(desc, 0, String.serializer(), value.userId)
    output.encodeNullableSerializableElement(desc, 1, Int.serializer(), value.aclValue)
    output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.aclName)
    // skipWaitingRoom is written as a String, not a Boolean, to match the decoder's type for index
    // 3.
    output.encodeNullableSerializableElement(desc, 3, String.serializer(), value.skipWaitingRoom)
    output.endStructure(desc)
  }

  /**
   * The entries must line up with the descriptor's indices 0 to 3 and with the nullable element
   * calls above.
   */
  final override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable,
      Int.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
  )
}
