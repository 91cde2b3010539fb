/*
 * Converts StopRingingResponse to and from a six-element structure with kotlinx.serialization. The
 * descriptor fixes each element's name and index, and childSerializers gives one nullable
 * serializer per index. deserialize reads elements either in order or by index, recording which
 * ones appeared in a bitmask, and serialize writes all six in index order. The bitmask and the
 * decoded values go to a StopRingingResponse constructor whose argument order differs from the
 * element order.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for StopRingingResponse under the StopRingingResponse serial name. All six elements
 * are declared required, yet each value may be null.
 */
@OptIn(InternalSerializationApi::class)
internal object StopRingingResponseSerializer : GeneratedSerializer<StopRingingResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Only index 3, the List<EntityIdDto> target, gets an entry; every other index holds null,
        // so the casts below are made only at index 3.
        arrayOfNulls<KSerializer<*>>(6).apply {
            this[3] = ListSerializer(EntityIdDto.serializer())
        }
    }

  public override final val descriptor: SerialDescriptor =
      GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.StopRingingResponse",
      StopRingingResponseSerializer, 6).apply {
    // This order sets indices 0 to 5, which childSerializers, deserialize and serialize all rely
    // on.
    addElement("conferenceId", isOptional =  false)
    addElement("module", isOptional =  false)
    addElement("messageTime", isOptional =  false)
    addElement("target", isOptional =  false)
    addElement("connectionType", isOptional =  false)
    addElement("actionid", isOptional =  false)
  }

  /**
   * The order must match the descriptor's element indices. Index 3 reuses the list serializer held
   * by StopRingingResponse.
   */
  public override final fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable, String.serializer().nullable, Long.serializer().nullable,
      (typeSerializers[3] as KSerializer<List<EntityIdDto>>).nullable, String.serializer().nullable,
      String.serializer().nullable)

  public override final fun deserialize(decoder: Decoder): StopRingingResponse {
    // Bit i of set is raised once element i is read; for example, reading only conferenceId and
    // target gives 1 or 8, which is 9.
    var set = 0
    var conferenceId: String? = null
    var module: String? = null
    var messageTime: Long? = null
    var target: List<*>? = null
    var connectionType: String? = null
    var actionId: String? = null
    val composite = decoder.beginStructure(descriptor)
    val serializers = typeSerializers
    // In sequential mode the format supplies every element in index order, so all six are read
    // without asking for indices.
    if (composite.decodeSequentially()) {
      conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
      module = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
      messageTime =
          composite.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), null)
      target = composite.decodeNullableSerializableElement(descriptor, 3,
          (serializers[3] as KSerializer<List<EntityIdDto>>), null)
      connectionType = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
      actionId =
          composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
      // 0b111111 is 63, which marks all six elements as seen.
      set = set or 0b111111
    } else {
      // Indices may arrive in any order or be absent; an absent element stays null and its bit
      // stays clear.
      while (true) {
        val index = composite.decodeElementIndex(descriptor)
        when(index) {
          -1 -> break
          0 -> {
            // The value read so far is passed as the previous value for this element.
            conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(),
                conferenceId)
            set = set or 1
          }
          1 -> {
            module = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(),
                module)
            set = set or 0b10
          }
          2 -> {
            messageTime = composite.decodeNullableSerializableElement(descriptor, 2, Long.serializer(),
                messageTime)
            set = set or 0b100
          }
          3 -> {
            target = composite.decodeNullableSerializableElement(descriptor, 3,
                (serializers[3] as KSerializer<List<EntityIdDto>>), target)
            set = set or 0b1000
          }
          4 -> {
            connectionType = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(),
                connectionType)
            set = set or 0b10000
          }
          5 -> {
            actionId = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(),
                actionId)
            set = set or 0b100000
          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }
    // Reached only after the loop ends on -1 or the sequential branch finishes; an unknown index
    // throws before getting here.
    composite.endStructure(descriptor)
    // Arguments follow the constructor's order, not the element indices: messageTime comes before
    // conferenceId, and target comes last, cast back from List<*>.
    return StopRingingResponse(set, messageTime, conferenceId, module, connectionType, actionId, target as List<EntityIdDto>?)
  }

  /**
   * Writes every element, null or not, in index order 0 to 5 to match the descriptor.
   */
  public override final fun serialize(encoder: Encoder, `value`: StopRingingResponse) {
    val composite = encoder.beginStructure(descriptor)
    val serializers = typeSerializers
    composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), `value`.conferenceId)
    composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), `value`.module)
    composite.encodeNullableSerializableElement(descriptor, 2, Long.serializer(), `value`.messageTime)
    composite.encodeNullableSerializableElement(descriptor, 3, (serializers[3] as KSerializer<List<EntityIdDto>>), `value`.target)
    composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(),
        `value`.connectionType)
    composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), `value`.actionId)
    composite.endStructure(descriptor)
  }
}
