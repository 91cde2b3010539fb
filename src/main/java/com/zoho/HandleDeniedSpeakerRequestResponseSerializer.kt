/*
 * Hand-written kotlinx serializer for HandleDeniedSpeakerRequestResponse that maps five nullable
 * fields to element indices 0 to 4. deserialize either reads all five in order or loops over
 * indices reported by the decoder, and sets one bit of a mask per element read. The mask and
 * values go to the class constructor, whose parameter order differs from the descriptor order.
 * serialize writes the same five elements in descriptor order.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object HandleDeniedSpeakerRequestResponseSerializer : GeneratedSerializer<HandleDeniedSpeakerRequestResponse> {
    /**
     * Element indices follow the order of these calls, so conferenceId is 0 and actionid is 4. The
     * decode and encode calls below use the same numbers, and the order must not change on one
     * side alone.
     */
    override val descriptor: GeneratedClassDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleDeniedSpeakerRequestResponse", HandleDeniedSpeakerRequestResponseSerializer, 5).apply {
        addElement("conferenceId", false)
        addElement("messageTime", false)
        addElement("module", false)
        addElement("deniedUserId", false)
        addElement("actionid", false)
    }

    /**
     * All five entries are nullable and follow descriptor order, with Long only at index 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): HandleDeniedSpeakerRequestResponse {
        var conferenceId: Any? = null
        var messageTime: Any? = null
        var module: Any? = null
        var userId: Any? = null
        var actionId: Any? = null
        var decoding = true
        // Bit n is set once element n has been decoded. The HandleDeniedSpeakerRequestResponse constructor
        // receives this mask.
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        // When the format reports sequential decoding, every element is read in index order
        // without asking for indices.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            messageTime = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            module = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            userId = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            // 31 is 1+2+4+8+16, so all five bits are set for the sequential path.
            seen = 31
            actionId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
        } else {
            while (decoding) {
                // -1 means no elements remain. Any index outside 0..4 throws
                // SerializationException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        decoding = false
                    }

                    0 -> {
                        // Each branch hands the current value back as the previous value, so a
                        // repeated key decodes again into the same variable.
                        conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }

                    1 -> {
                        messageTime = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                        seen = seen or 2
                    }

                    2 -> {
                        module = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                        seen = seen or 4
                    }

                    3 -> {
                        userId = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                        seen = seen or 8
                    }

                    4 -> {
                        actionId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionId)
                        seen = seen or 16
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        // Closes the structure after the last element, before the result is built.
        input.endStructure(descriptor)
        // The mask comes first and messageTime second, ahead of conferenceId. For example, input
        // lacking actionid and read by index yields seen = 1+2+4+8 = 15.
        return HandleDeniedSpeakerRequestResponse(seen, messageTime as Long?, conferenceId as String?, module as String?, userId as String?, actionId as String?)
    }

    /**
     * Every element is written, including nulls. deniedUserId goes to index 3, which deserialize
     * reads into userId.
     */
    override fun serialize(encoder: Encoder, value: HandleDeniedSpeakerRequestResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.module)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.deniedUserId)
        output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.actionId)
        output.endStructure(descriptor)
    }
}
