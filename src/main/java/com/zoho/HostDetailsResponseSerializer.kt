/*
 * Converts NameIdPair to and from a kotlinx.serialization structure of two nullable string
 * elements, name at index 0 and id at index 1. Decoding reads each element into a local, sets one
 * mask bit per index read, and passes the mask with both values to the NameIdPair constructor.
 * Encoding writes both elements unconditionally, nulls included.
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
internal object HostDetailsResponseSerializer : KSerializer<NameIdPair>, GeneratedSerializer<NameIdPair> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.HostDetailsResponse",
            this, 2).apply {
                // Neither element is optional, so both must be present in the input, though either
                // may be null.
                addElement("name", false)
                addElement("id", false)
            }

    /**
     * The serializers' order matches the element indices declared in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): NameIdPair {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var name: String? = null
        var id: String? = null
        // Bit 0 marks name and bit 1 marks id. For example, reading only id gives 0b10, which is
        // 2.
        var flags: Int = 0

        // Sequential decoding reads both elements in order, so both bits are set (3).
        if (composite.decodeSequentially())
        {
            name = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            id = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            flags = 0b11
        }
        else
        {
            chooser@while (true)
            {
                // Each returned index selects the matching variable. The value -1 ends the loop,
                // and any other index throws SerializationException.
                val decodex = composite.decodeElementIndex(descriptor)
                when (decodex)
                {
                    -1 ->
                    break@chooser
                    0 -> {
                        // If name appears twice, the second read overwrites the first.
                        name = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                        flags = flags or 0b00000000000000000000000000000001
                    }
                    1 -> {
                        id = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                        flags = flags or 0b00000000000000000000000000000010
                    }
                    else -> throw SerializationException("An unknown field for index " + decodex)
                }
            }
        }

        // endStructure runs after every element is consumed, whichever decoding branch was taken.
        composite.endStructure(descriptor)
        // The constructor receives the mask first, then name and id.
        return NameIdPair(flags, name, id)
    }

    override fun serialize(encoder: Encoder, value: NameIdPair) {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Both values are written even when null, so the output always carries both keys.
        composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
        composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.id)

        composite.endStructure(descriptor)
    }
}
