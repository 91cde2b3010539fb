/*
 * Reads and writes EntityIdDto as a structure with one element, id, whose key must appear although
 * its value may be null. deserialize handles both sequential and index-driven decoders, marks in a
 * bitmask whether id was seen, and raises a missing-field error when it was not. serialize always
 * writes id, including when it is null.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TargetResponseSerializer : GeneratedSerializer<EntityIdDto> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.TargetResponse", this, 1).apply {
            addElement("id", false)
        }

    override fun deserialize(decoder: Decoder): EntityIdDto {
        // Bit 0 is set once id is read, and the check after endStructure tests that bit.
        var seen = 0
        var id: String? = null

        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // A sequential decoder delivers elements in descriptor order with no index lookup, so id
        // is read directly.
        if (composite.decodeSequentially()) {
            id = composite.decodeNullableSerializableElement(desc, 0, String.serializer(), null)
            seen = 1
        } else {
            while (true) {
                val i = composite.decodeElementIndex(desc)
                // Any index other than 0 throws SerializationException, so extra keys fail
                // decoding.
                when (i) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // If the id key repeats, the new value replaces the earlier one, which is
                        // passed in as the previous value.
                        id = composite.decodeNullableSerializableElement(desc, 0, String.serializer(), id)
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        composite.endStructure(desc)

        // "id" is a required element
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, desc)
        return EntityIdDto(id)
    }

    override fun serialize(encoder: Encoder, value: EntityIdDto) {
        val desc = descriptor
        val encoder2 = encoder.beginStructure(desc)
        encoder2.encodeNullableSerializableElement(desc, 0, String.serializer(), value.id)
        encoder2.endStructure(desc)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable)
    }
}
