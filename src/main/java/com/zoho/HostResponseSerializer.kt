/*
 * Converts NamedEntity to and from a two-element structure, with name at index 0 and id at index
 * 1, under the serial name of a HostResponse entity. Both elements are nullable strings. Serialize
 * writes them in order and reads id through getId. Deserialize reads either sequentially or by
 * index, tracks which elements appeared in a bit mask, and passes that mask with the values to the
 * NamedEntity constructor.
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

@OptIn(InternalSerializationApi::class)
object HostResponseSerializer : GeneratedSerializer<NamedEntity> {
    override val descriptor: SerialDescriptor

    init {
        // The count 2 must equal the number of addElement calls below.
        val serialDesc =
            GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HostResponse", this, 2)
        serialDesc.addElement("name", false)
        serialDesc.addElement("id", false)
        descriptor = serialDesc
    }

    public override fun serialize(encoder: Encoder, `value`: NamedEntity) {
        val output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.getId())
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): NamedEntity {
        var name: kotlin.String? = null
        var id: kotlin.String? = null
        // Bit mask of the elements that were read
        var seenMask = 0
        val input = decoder.beginStructure(descriptor)
        // Sequential input supplies both elements in order, so the mask is set directly to 3,
        // which covers bits 0 and 1.
        if (input.decodeSequentially()) {
            name = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
            id = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
            seenMask = 3
        } else {
            var done = false
            while (!done) {
                // Any index other than 0, 1 or DECODE_DONE throws SerializationException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        name = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                        seenMask = (seenMask or 0x1)

                    }

                    1 -> {
                        id = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                        seenMask = (seenMask or 0x2)

                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        input.endStructure(descriptor)
        // For example, input with only id gives a mask of 0x2 = 2 and a null name.
        return NamedEntity(
            seenMask,
            name,
            id,
        )
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // Same index order as the descriptor: name, then id.
        return arrayOf(String.serializer().nullable, String.serializer().nullable)
    }
}
