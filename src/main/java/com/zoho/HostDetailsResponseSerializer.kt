package com.zoho

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object HostDetailsResponseSerializer : KSerializer<NameIdPair>, GeneratedSerializer<NameIdPair> {
    /**
     * Both elements are required keys but may hold null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.HostDetailsResponse",
            this, 2).apply {
                addElement("name", false)
                addElement("id", false)
            }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): NameIdPair {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var name: String? = null
        var id: String? = null
        // Bit 0 marks name and bit 1 marks id. For example, input with only id gives 0b10 = 2.
        var flags: Int = 0

        // In sequential mode both elements are read in order, so both bits are set.
        if (composite.decodeSequentially())
        {
            name = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            id = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            flags = 0b11
        }
        else
        {
            // Reads elements in any order until -1 marks the end.
            chooser@while (true)
            {
                val decodex = composite.decodeElementIndex(descriptor)
                when (decodex)
                {
                    -1 ->
                    break@chooser
                    0 -> {
                        // A repeated key overwrites the earlier value.
                        name = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, name)
                        flags = flags or 0b00000000000000000000000000000001
                    }
                    1 -> {
                        id = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, id)
                        flags = flags or 0b00000000000000000000000000000010
                    }
                    else -> throw UnknownFieldException(decodex)
                }
            }
        }

        composite.endStructure(descriptor)
        return NameIdPair(flags, name, id)
    }

    override fun serialize(encoder: Encoder, value: NameIdPair) {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Both keys are always written, even when null, so the output always carries name and id.
        composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.name)
        composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.id)

        composite.endStructure(descriptor)
    }
}
