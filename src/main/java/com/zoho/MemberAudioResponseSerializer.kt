/*
 * Serializes MuteSettings as a three-element structure: the optional booleans unmuteRestricted and
 * muted, and a non-optional nullable Long named time. deserialize collects the values plus a
 * bitmask of the elements seen (bits 1, 2 and 4 for indices 0, 1 and 2) and passes all four to the
 * MuteSettings constructor. serialize writes each boolean only when it is true or when defaults
 * are forced, and always writes time, even when it is null.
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
object MemberAudioResponseSerializer : GeneratedSerializer<MuteSettings> {
    /**
     * Element order fixes the indices 0 to 2 used below and in childSerializers; time is the only
     * element declared non-optional.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.MemberAudioResponse", this, 3).apply {
            addElement("unmuteRestricted", true)
            addElement("muted", true)
            addElement("time", false)
        }

    override fun deserialize(decoder: Decoder): MuteSettings {
        val composite = decoder.beginStructure(descriptor)
        var unMuteRestricted = false
        var muted = false
        var time: Long? = null
        // Bit mask of the elements that were present in the input
        var seen = 0

        if (composite.decodeSequentially()) {
            unMuteRestricted = composite.decodeBooleanElement(descriptor, 0)
            muted = composite.decodeBooleanElement(descriptor, 1)
            time = composite.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), time)
            // All three elements are read in sequential mode, so every bit is set: 1 or 2 or 4
            // gives 7.
            seen = 7
        } else {
            // Example: the input {"muted":true,"time":5} sets bits 2 and 4, giving mask 6, and
            // leaves unMuteRestricted false.
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        unMuteRestricted = composite.decodeBooleanElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        muted = composite.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        time = composite.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), time)
                        seen = seen or 4
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        composite.endStructure(descriptor)
        return MuteSettings(seen, unMuteRestricted, muted, time)
    }

    override fun serialize(encoder: Encoder, value: MuteSettings) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.unMuteRestricted) {
            composite.encodeBooleanElement(descriptor, 0, value.unMuteRestricted)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.muted) {
            composite.encodeBooleanElement(descriptor, 1, value.muted)
        }
        // time is written unconditionally, matching its non-optional declaration; a null value is
        // encoded as the format's null.
        composite.encodeNullableSerializableElement(descriptor, 2, Long.serializer(), value.time)
        composite.endStructure(descriptor)
    }

    /**
     * The serializers are listed in element-index order, and time uses the nullable Long
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer(),
            Boolean.serializer(),
            Long.serializer().nullable
        )
    }
}
