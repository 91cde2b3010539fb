/*
 * Reads and writes HandleSpotLightConfigUpdateResponse as a six-element structure. Element indices
 * are fixed by the descriptor, and childSerializers and both methods follow the same order.
 * Deserialization tracks which elements it has read in a bitmask and passes that mask to the
 * constructor as the first argument.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object SpotLightConfigUpdateResponseSerializer : GeneratedSerializer<HandleSpotLightConfigUpdateResponse> {
    /**
     * The second argument of addElement marks an element optional. Here only restrictSpeakersVideo
     * is optional, and the serial name is the string given here, not this object's package.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleSpotLightConfigUpdateResponse", this, 6).also {
            it.addElement("actionUserId", false)
            it.addElement("module", false)
            it.addElement("conferenceId", false)
            it.addElement("messageTime", false)
            it.addElement("restrictSpeakersVideo", true)
            it.addElement("actionid", false)
        }

    /**
     * Entries follow descriptor indices 0 to 5. Only index 4 is non-null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            )
    }

    override fun serialize(encoder: Encoder, value: HandleSpotLightConfigUpdateResponse) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        c.encodeNullableSerializableElement(desc, 0, String.serializer(), value.actionUserId)
        c.encodeNullableSerializableElement(desc, 1, String.serializer(), value.module)
        c.encodeNullableSerializableElement(desc, 2, String.serializer(), value.conferenceId)
        c.encodeNullableSerializableElement(desc, 3, Long.serializer(), value.messageTime)
        // A false restrictSpeakersVideo is written only when the encoder asks for defaults, so by
        // default only true is emitted.
        if (c.shouldEncodeElementDefault(desc, 4) || value.restrictSpeakersVideo) {
            c.encodeBooleanElement(desc, 4, value.restrictSpeakersVideo)
        }
        c.encodeNullableSerializableElement(desc, 5, String.serializer(), value.actionId)
        c.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): HandleSpotLightConfigUpdateResponse {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var actionUserId: String? = null
        var module: String? = null
        var conferenceId: String? = null
        var messageTime: Long? = null
        // Fields absent from the input keep these starting values: null for the nullable fields
        // and false for the flag.
        var restrictSpeakersVideo = false
        var actionId: String? = null
        // Bit i is set once element i has been read. For example, input carrying only actionUserId
        // and restrictSpeakersVideo gives 0b10001, which is 17.
        var flags = 0

        // In sequential mode every element is read in index order, so the mask gets all six bits,
        // which is 63.
        if (c.decodeSequentially()) {
            actionUserId = c.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
            module = c.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
            conferenceId = c.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
            messageTime = c.decodeNullableSerializableElement(desc, 3, Long.serializer(), null)
            restrictSpeakersVideo = c.decodeBooleanElement(desc, 4)
            actionId = c.decodeNullableSerializableElement(desc, 5, String.serializer(), null)
            flags = 0b111111
        } else {
            // Elements can arrive in any order and any number of times. The loop ends only at
            // DECODE_DONE.
            var dec_return = true
            while (dec_return) {
                // An index outside 0 to 5 throws SerializationException.
                when (val index = c.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> dec_return = false
                    0 -> {
                        // The current value is passed as the previous value. For a repeated key
                        // the later occurrence is read and the same bit is set again.
                        actionUserId = c.decodeNullableSerializableElement(desc, 0, String.serializer(), actionUserId)
                        flags = flags or 0b1
                    }
                    1 -> {
                        module = c.decodeNullableSerializableElement(desc, 1, String.serializer(), module)
                        flags = flags or 0b10
                    }
                    2 -> {
                        conferenceId = c.decodeNullableSerializableElement(desc, 2, String.serializer(), conferenceId)
                        flags = flags or 0b100
                    }
                    3 -> {
                        messageTime = c.decodeNullableSerializableElement(desc, 3, Long.serializer(), messageTime)
                        flags = flags or 0b1000
                    }
                    4 -> {
                        restrictSpeakersVideo = c.decodeBooleanElement(desc, 4)
                        flags = flags or 0b10000
                    }
                    5 -> {
                        actionId = c.decodeNullableSerializableElement(desc, 5, String.serializer(), actionId)
                        flags = flags or 0b100000
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        c.endStructure(desc)
        // endStructure has already run, so the decoder is finished before the instance is built.
        return HandleSpotLightConfigUpdateResponse(flags, actionUserId, module, conferenceId, messageTime, restrictSpeakersVideo, actionId)
    }

}
