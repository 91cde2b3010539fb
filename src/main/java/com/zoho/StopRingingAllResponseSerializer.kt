/*
 * Converts StopRingingAllResponse to and from any kotlinx.serialization format. The descriptor
 * built in init fixes element indices 0 to 4. childSerializers, deserialize and serialize all rely
 * on that same index order, so reordering one of them without the others would mismatch fields.
 * Deserializing gathers the values into locals plus a bitmask of the elements seen, then hands
 * both to the response constructor.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for StopRingingAllResponse under the serial name of StopRingingAllResponse. All five
 * elements are nullable, none optional.
 */
@OptIn(InternalSerializationApi::class)
internal object StopRingingAllResponseSerializer : GeneratedSerializer<StopRingingAllResponse>
    {
  override val descriptor: SerialDescriptor

  /**
   * The descriptor is assigned once here. The order of the addElement calls defines each element's
   * index.
   */
  init {
    val pluginDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.StopRingingAllResponse", this, 5)
    pluginDescriptor.addElement("conferenceId", isOptional = false)
    pluginDescriptor.addElement("module", isOptional = false)
    pluginDescriptor.addElement("messageTime", isOptional = false)
    pluginDescriptor.addElement("connectionType", isOptional = false)
    // The encoded key is the lowercase "actionid". It is read into and written from the actionId
    // property.
    pluginDescriptor.addElement("actionid", isOptional = false)
    descriptor = pluginDescriptor
  }

  /**
   * Holds one serializer per element, in descriptor order: index 2 is a Long and the rest are
   * Strings, all nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable, String.serializer().nullable,
      Long.serializer().nullable,
      String.serializer().nullable, String.serializer().nullable)

  override fun deserialize(decoder: Decoder): StopRingingAllResponse {
    val descriptor = descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    var conferenceId: String? = null
    var module: String? = null
    var messageTime: Long? = null
    var connectionType: String? = null
    var actionid: String? = null
    // one bit per element that was read
    var seenMask = 0
    // In sequential mode the format supplies every element in index order. Each element is
    // therefore read exactly once, with no previous value to merge.
    if (compositeDecoder.decodeSequentially()) {
      conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
          String.serializer(), null)
      module = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
          String.serializer(), null)
      messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
          Long.serializer(), null)
      connectionType = compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
          String.serializer(), null)
      actionid = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
          String.serializer(), null)
      // 31 is 1 + 2 + 4 + 8 + 16, which marks all five elements as seen.
      seenMask = 31
    } else {
      var shouldContinue = true
      while (shouldContinue) {
        // Keys may arrive in any order. -1 ends the object, and any index above 4 throws
        // SerializationException. A repeated key overwrites the earlier value, which is passed in
        // as the previous one.
        when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
          -1 -> {
            shouldContinue = false
          }
          0 -> {
            conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                String.serializer(), conferenceId)
            // The bits are conferenceId 1, module 2, messageTime 4, connectionType 8 and actionid
            // 16. For example, input carrying only conferenceId and messageTime leaves seenMask at
            // 5.
            seenMask = seenMask or 1
          }
          1 -> {
            module = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
                String.serializer(), module)
            seenMask = seenMask or 2
          }
          2 -> {
            messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                Long.serializer(), messageTime)
            seenMask = seenMask or 4
          }
          3 -> {
            connectionType = compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
                String.serializer(), connectionType)
            seenMask = seenMask or 8
          }
          4 -> {
            actionid = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
                String.serializer(), actionid)
            seenMask = seenMask or 0x10
          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }
    // Reached from both branches once every element has been read, closing the structure opened
    // above.
    compositeDecoder.endStructure(descriptor)
    // The constructor takes the mask first, then messageTime ahead of conferenceId, so its
    // argument order differs from the descriptor order.
    return StopRingingAllResponse(seenMask, messageTime, conferenceId, module,
        connectionType, actionid)
  }

  override fun serialize(encoder: Encoder, `value`: StopRingingAllResponse):
      Unit {
    val descriptor = descriptor
    val compositeEncoder = encoder.beginStructure(descriptor)
    // All five elements are written in index order, nulls included. No element is skipped, which
    // matches every element being non-optional.
    compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(),
        `value`.conferenceId)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(),
        `value`.module)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Long.serializer(),
        `value`.messageTime)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(),
        `value`.connectionType)
    compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(),
        `value`.actionId)
    compositeEncoder.endStructure(descriptor)
  }
}
