/*
 * Converts MediaSessionMessage to and from a seven-element structure for kotlinx.serialization,
 * under the serial name of a HandleReInitResponse entity. The descriptor built in init fixes the
 * element names and indices. Serialize writes every element in index order. Deserialize accepts
 * either sequential input or indexed input in any order. Every element is nullable, and the two
 * nested stream states go through UpStreamResponseSerializer and
 * HandleReInitDownStreamResponseSerializer. Deserialize records which elements arrived in a bit
 * mask and passes that mask to the MediaSessionMessage constructor together with the values.
 */
package com.zoho

import kotlinx.serialization.SerializationException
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
 * Writes MediaSessionMessage as seven nullable elements; each index must match the addElement
 * order, serialize, deserialize and childSerializers.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleReInitResponseSerializer : GeneratedSerializer<MediaSessionMessage> {
  override val descriptor: SerialDescriptor
  init {
    val serialDesc = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleReInitResponse", this, 7)
    // The false flag marks each element as not optional in the descriptor. The indexed read below
    // still leaves an absent element null with its bit clear.
    serialDesc.addElement("conferenceId", false)
    serialDesc.addElement("module", false)
    serialDesc.addElement("upStream", false)
    serialDesc.addElement("downStream", false)
    serialDesc.addElement("sessionId", false)
    serialDesc.addElement("messageTime", false)
    // The element is named actionid in lowercase while the property is actionId, so the encoded
    // key differs from the Kotlin name.
    serialDesc.addElement("actionid", false)
    descriptor = serialDesc
  }

  public override fun serialize(encoder: Encoder, `value`: MediaSessionMessage) {
    val output = encoder.beginStructure(descriptor)
    output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
    output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.module)
    // Elements 2 and 3 both hold MediaState but use different serializers, so each index must keep
    // its own serializer in every method.
    output.encodeNullableSerializableElement(descriptor, 2, UpStreamResponseSerializer, value.upStream)
    output.encodeNullableSerializableElement(descriptor, 3, HandleReInitDownStreamResponseSerializer, value.downStream)
    output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.sessionId)
    output.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.messageTime)
    output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.actionId)
    output.endStructure(descriptor)
  }

  public override fun deserialize(decoder: Decoder): MediaSessionMessage {
    var conferenceId: kotlin.String? = null
    var module: kotlin.String? = null
    var upStream: MediaState? = null
    var downStream: MediaState? = null
    var sessionId: kotlin.String? = null
    var messageTime: Long? = null
    var actionId: kotlin.String? = null
    // Bit mask of the elements that were read
    var seenMask = 0
    val input = decoder.beginStructure(descriptor)
    // This path is taken only when the decoder reports that the elements arrive in descriptor
    // order, so each element is read once without checking indices.
    if (input.decodeSequentially()) {
      conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
      module = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
      upStream = input.decodeNullableSerializableElement(descriptor, 2, UpStreamResponseSerializer, upStream)
      downStream =
          input.decodeNullableSerializableElement(descriptor, 3,
          HandleReInitDownStreamResponseSerializer, downStream)
      sessionId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), sessionId)
      messageTime = input.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), messageTime)
      actionId = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), actionId)
      // 127 is 0x7F, which sets bits 0 through 6, one for each of the seven elements.
      seenMask = 127
    } else {
      var done = false
      while (!done) {
        // Indices arrive in any order until DECODE_DONE. A repeated index replaces the earlier
        // value and sets the same bit again.
        val index = input.decodeElementIndex(descriptor)
        when(index) {
          CompositeDecoder.DECODE_DONE -> done = true
          0 -> {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
            seenMask = (seenMask or 0x1)

          }
          1 -> {
            module = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
            seenMask = (seenMask or 0x2)

          }
          2 -> {
            upStream = input.decodeNullableSerializableElement(descriptor, 2, UpStreamResponseSerializer, upStream)
            seenMask = (seenMask or 0x4)

          }
          3 -> {
            downStream =
              input.decodeNullableSerializableElement(descriptor, 3, HandleReInitDownStreamResponseSerializer, downStream)
            seenMask = (seenMask or 0x8)

          }
          4 -> {
            sessionId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), sessionId)
            // Element n sets bit 1 shl n, so element 4 sets 0x10 = 16.
            seenMask = (seenMask or 0x10)

          }
          5 -> {
            messageTime = input.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), messageTime)
            seenMask = (seenMask or 0x20)

          }
          6 -> {
            actionId = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), actionId)
            seenMask = (seenMask or 0x40)

          }
          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }

    input.endStructure(descriptor)
    // For example, input with only conferenceId and messageTime gives a mask of 0x1 or 0x20 = 33,
    // and every other field is null.
    return MediaSessionMessage(
      seenMask,
      conferenceId,
      module,
      upStream,
      downStream,
      sessionId,
      messageTime,
      actionId,
    )
  }

  /**
   * The order and serializers match the descriptor indices, each wrapped as nullable to fit the
   * nullable element reads and writes.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer().nullable, String.serializer().nullable,
        UpStreamResponseSerializer.nullable,
        HandleReInitDownStreamResponseSerializer.nullable, String.serializer().nullable,
        Long.serializer().nullable, String.serializer().nullable)
  }
}
