/*
 * Converts HandleParticipantLimitExceededResponse to and from any kotlinx.serialization format as
 * a structure of five elements. Element indices 0 to 4 are shared by the descriptor,
 * childSerializers, deserialize and serialize, and must stay in the same order in all four.
 * Decoding collects each element into a local and records the indices it read in a bit mask, which
 * becomes the constructor's first argument. Encoding always writes the nullable elements and
 * leaves out switchToViewer when it is false, unless the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object HandleParticipantLimitExceededResponseSerializer : KSerializer<HandleParticipantLimitExceededResponse>,
    GeneratedSerializer<HandleParticipantLimitExceededResponse> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleParticipantLimitExceededResponse",
            this, 5).apply {
                addElement("conferenceId", false)
                addElement("sessionId", false)
                // Only this element is marked optional, so a missing switchToViewer keeps false.
                // The other four must appear, though each may carry null.
                addElement("switchToViewer", true)
                addElement("messageTime", false)
                addElement("actionid", false)
            }

    /**
     * Serializers are listed in element-index order. Only the Boolean at index 2 is non-nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, Boolean.serializer(), Long.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): HandleParticipantLimitExceededResponse {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var conferenceId: String? = null
        var sessionId: String? = null
        var switchToViewer = false
        var messageTime: Long? = null
        var actionId: String? = null
        // Bit i is set once element i has been read. For example, input holding only conferenceId
        // and messageTime gives 0b01001, which is 9.
        var flags: Int = 0

        // When the format promises every element in index order, each one is read exactly once, so
        // the mask is all five bits, 0b11111 (31).
        if (composite.decodeSequentially())
        {
            conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            sessionId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            switchToViewer = composite.decodeBooleanElement(descriptor, 2)
            messageTime = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), null)
            actionId = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            flags = 0b11111
        }
        else
        {
            chooser@while (true)
            {
                // Returns the index of the next element present in the input, or -1 once the
                // structure is exhausted.
                val decodex = composite.decodeElementIndex(descriptor)
                when (decodex)
                {
                    -1 ->
                    break@chooser
                    0 -> {
                        // The current value is passed as the old value. If the key repeats, the
                        // later read replaces the variable.
                        conferenceId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        flags = flags or 0b00000000000000000000000000000001
                    }
                    1 -> {
                        sessionId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), sessionId)
                        flags = flags or 0b00000000000000000000000000000010
                    }
                    2 -> {
                        switchToViewer = composite.decodeBooleanElement(descriptor, 2)
                        flags = flags or 0b00000000000000000000000000000100
                    }
                    3 -> {
                        messageTime = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        flags = flags or 0b00000000000000000000000000001000
                    }
                    4 -> {
                        actionId = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionId)
                        flags = flags or 0b00000000000000000000000000010000
                    }
                    else -> throw SerializationException("An unknown field for index " + decodex)
                }
            }
        }

        // This closes the structure only after the loop ends or the sequential reads finish, so
        // the decoder sees every element consumed.
        composite.endStructure(descriptor)
        // The mask comes first, followed by the five values in index order.
        return HandleParticipantLimitExceededResponse(flags, conferenceId, sessionId, switchToViewer, messageTime, actionId)
    }

    override fun serialize(encoder: Encoder, value: HandleParticipantLimitExceededResponse) {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Nullable elements are written even when null, so their keys always appear in the output.
        composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.sessionId)
        // For example, false with a format that omits defaults writes no switchToViewer key, and
        // decoding that output gives false again through the optional element.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.switchToViewer != false)
        {
            composite.encodeBooleanElement(descriptor, 2, value.switchToViewer)
        }
        composite.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.actionId)

        composite.endStructure(descriptor)
    }
}
