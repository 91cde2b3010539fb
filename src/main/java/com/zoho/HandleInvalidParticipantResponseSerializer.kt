/*
 * Converts HandleInvalidParticipantResponse to and from kotlinx.serialization formats through a
 * fixed four-element descriptor. serialize writes sessionId, conferenceId, messageTime and
 * actionId at indices 0 to 3, each as a nullable element. deserialize reads them back by the same
 * indices, either in one fixed pass or in whatever order the decoder reports, and records which
 * ones arrived in a bit mask that it hands to the class constructor. The descriptor, the indices
 * in both methods and childSerializers must stay in the same order.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object HandleInvalidParticipantResponseSerializer :
  GeneratedSerializer<HandleInvalidParticipantResponse> {
  /**
   * The order of addElement calls defines the index numbers used everywhere below. The serial name
   * at index 3 is "actionid" in lower case, so the encoded key differs from the property name
   * actionId.
   */
  override val descriptor: SerialDescriptor =
    GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleInvalidParticipantResponse",
        this,
        4,
      )
      .apply {
        addElement("sessionId", isOptional = false)
        addElement("conferenceId", isOptional = false)
        addElement("messageTime", isOptional = false)
        addElement("actionid", isOptional = false)
      }

  /**
   * Each property is written even when null, because every element goes through
   * encodeNullableSerializableElement. The format decides how a null is represented.
   */
  override fun serialize(encoder: Encoder, value: HandleInvalidParticipantResponse) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)

    output.encodeNullableSerializableElement(
      descriptor,
      index = 0,
      serializer = String.serializer(),
      value = value.sessionId,
    )

    output.encodeNullableSerializableElement(
      descriptor,
      index = 1,
      serializer = String.serializer(),
      value = value.conferenceId,
    )

    output.encodeNullableSerializableElement(
      descriptor,
      index = 2,
      serializer = Long.serializer(),
      value = value.messageTime,
    )

    output.encodeNullableSerializableElement(
      descriptor,
      index = 3,
      serializer = String.serializer(),
      value = value.actionId,
    )

    // endStructure must come after the last element so the format can close the object.
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): HandleInvalidParticipantResponse {
    val input: CompositeDecoder = decoder.beginStructure(descriptor)

    var done = false

    // Bit mask of the elements that were read
    var seen = 0

    var sessionId: String? = null

    var conferenceId: String? = null

    var messageTime: Long? = null

    var actionId: String? = null

    // In sequential mode the decoder delivers elements in descriptor order without index calls, so
    // all four are read straight through.
    if (input.decodeSequentially()) {
      sessionId =
        input.decodeNullableSerializableElement(
          descriptor,
          index = 0,
          deserializer = String.serializer(),
          previousValue = null,
        )

      conferenceId =
        input.decodeNullableSerializableElement(
          descriptor,
          index = 1,
          deserializer = String.serializer(),
          previousValue = null,
        )

      messageTime =
        input.decodeNullableSerializableElement(
          descriptor,
          index = 2,
          deserializer = Long.serializer(),
          previousValue = null,
        )

      actionId =
        input.decodeNullableSerializableElement(
          descriptor,
          index = 3,
          deserializer = String.serializer(),
          previousValue = null,
        )

      // 15 is binary 1111, the bits 1, 2, 4 and 8 for indices 0 to 3, so all four elements are
      // marked as read.
      seen = 15
    } else {
      while (!done) {
        // Keys may arrive in any order. An element that never arrives stays null and its bit stays
        // clear. An index outside 0 to 3 throws SerializationException instead of being skipped.
        when (val index = input.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> done = true

          0 -> {
            // Passing the current value as previousValue lets the decoder merge with it. If a key
            // is repeated in the input, the assignment keeps the last decoded value.
            sessionId =
              input.decodeNullableSerializableElement(
                descriptor,
                index = 0,
                deserializer = String.serializer(),
                previousValue = sessionId,
              )
            seen = seen or 1
          }

          1 -> {
            conferenceId =
              input.decodeNullableSerializableElement(
                descriptor,
                index = 1,
                deserializer = String.serializer(),
                previousValue = conferenceId,
              )
            seen = seen or 2
          }

          2 -> {
            messageTime =
              input.decodeNullableSerializableElement(
                descriptor,
                index = 2,
                deserializer = Long.serializer(),
                previousValue = messageTime,
              )
            // For example, input with only sessionId and messageTime leaves seen = 1 or 4 = 5.
            seen = seen or 4
          }

          3 -> {
            actionId =
              input.decodeNullableSerializableElement(
                descriptor,
                index = 3,
                deserializer = String.serializer(),
                previousValue = actionId,
              )
            seen = seen or 8
          }

          else -> throw SerializationException("An unknown field for index " + index)
        }
      }
    }

    // This runs after either branch and closes the structure opened by beginStructure.
    input.endStructure(descriptor)

    // The constructor takes the mask first, and its value order differs from the descriptor:
    // messageTime comes before sessionId.
    return HandleInvalidParticipantResponse(
      seen,
      messageTime,
      sessionId,
      conferenceId,
      actionId,
    )
  }

  /**
   * These are the nullable serializers in descriptor index order, the same ones that serialize and
   * deserialize use per index.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(
      String.serializer().nullable,
      String.serializer().nullable,
      Long.serializer().nullable,
      String.serializer().nullable,
    )
}
