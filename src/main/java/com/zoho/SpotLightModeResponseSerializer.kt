/*
 * Converts SpeakerRestriction to and from a six-element structure: actionUserId, enabled, the two
 * restrictSpeakers flags, time and userIds. The descriptor fixes names and indexes, which
 * childSerializers, deserialize and serialize all share. userIds takes its list serializer from
 * the lazily built typeSerializers array. Decoding records which elements were present in a bit
 * mask passed to the SpeakerRestriction constructor. Encoding drops a false Boolean flag unless
 * the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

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

@OptIn(InternalSerializationApi::class)
object SpotLightModeResponseSerializer : GeneratedSerializer<SpeakerRestriction> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        arrayOfNulls<KSerializer<*>>(6).apply {
            this[5] = ListSerializer(String.serializer())
        }
    }

    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleOfferSDPResponse.SpotLightModeResponse", this, 6).apply {
            addElement("actionUserId", false)
            // The true flag marks enabled and both restriction flags as optional, the only
            // elements serialize may leave out.
            addElement("enabled", true)
            addElement("restrictSpeakersAudio", true)
            addElement("restrictSpeakersVideo", true)
            addElement("time", false)
            addElement("userIds", false)
        }
    override fun childSerializers(): Array<KSerializer<*>> {
        val fieldSerializers = typeSerializers
        // Element 5 uses entry 5 of typeSerializers, made nullable here.
        return arrayOf(String.serializer().nullable, Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Long.serializer().nullable, (fieldSerializers[5] as KSerializer<List<String>>).nullable)
    }
    override fun deserialize(decoder: Decoder): SpeakerRestriction {
        val dec = decoder.beginStructure(descriptor)
        val fieldSerializers = typeSerializers
        var actionUserId: String? = null
        // The three flags start false, so a flag absent from the input decodes as false with its
        // bit clear in the mask.
        var enabled = false
        var restrictSpeakersAudio = false
        var restrictSpeakersVideo = false
        var time: Long? = null
        var userIds: List<*>? = null
        // One bit per element that was read
        var bitMask = 0
        // Sequential mode reads all six elements in index order with no previous value and sets
        // the mask to 63, binary 111111.
        if (dec.decodeSequentially()) {
            actionUserId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            enabled = dec.decodeBooleanElement(descriptor, 1)
            restrictSpeakersAudio = dec.decodeBooleanElement(descriptor, 2)
            restrictSpeakersVideo = dec.decodeBooleanElement(descriptor, 3)
            time = dec.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), null)
            userIds = dec.decodeNullableSerializableElement(descriptor, 5, (fieldSerializers[5] as KSerializer<List<String>>), null)
            bitMask = 63
        } else {

            var loop = true
            while (loop) {
                // Elements may arrive in any order; any that never appear keep their initial value
                // and leave their bit clear.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        actionUserId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), actionUserId)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        enabled = dec.decodeBooleanElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        restrictSpeakersAudio = dec.decodeBooleanElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        restrictSpeakersVideo = dec.decodeBooleanElement(descriptor, 3)
                        bitMask = bitMask or 8
                    }

                    4 -> {
                        time = dec.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), time)
                        bitMask = bitMask or 16
                    }

                    5 -> {
                        // userIds is held as List<*> while decoding and is cast to List<String>?
                        // only when the result is built.
                        userIds = dec.decodeNullableSerializableElement(descriptor, 5, (fieldSerializers[5] as KSerializer<List<String>>), userIds)
                        bitMask = bitMask or 32
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: input holding only enabled=true and userIds gives mask 2 or 32 = 34, with
        // actionUserId and time null and both restriction flags false.
        return SpeakerRestriction(bitMask, actionUserId, enabled, restrictSpeakersAudio, restrictSpeakersVideo, time, userIds as List<String>?)
    }
    override fun serialize(encoder: Encoder, value: SpeakerRestriction) {
        val dec = encoder.beginStructure(descriptor)
        val fieldSerializers = typeSerializers
        dec.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.actionUserId)
        // A flag is written only when it is true or the format asks for defaults, and decoding
        // turns an omitted flag back into false.
        if (dec.shouldEncodeElementDefault(descriptor, 1) || value.enabled) dec.encodeBooleanElement(descriptor, 1, value.enabled)
        if (dec.shouldEncodeElementDefault(descriptor, 2) || value.restrictSpeakersAudio) dec.encodeBooleanElement(descriptor, 2, value.restrictSpeakersAudio)
        if (dec.shouldEncodeElementDefault(descriptor, 3) || value.restrictSpeakersVideo) dec.encodeBooleanElement(descriptor, 3, value.restrictSpeakersVideo)
        // time and userIds are always written, null included, matching their non-optional
        // descriptor entries.
        dec.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.time)
        dec.encodeNullableSerializableElement(descriptor, 5, (fieldSerializers[5] as KSerializer<List<String>>), value.userIds)
        dec.endStructure(descriptor)
    }
}
