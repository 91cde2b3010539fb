/*
 * Converts IdHolder to and from a structure with one nullable string element, id, under the
 * CreatorDetailsResponse serial name. Decoding reads either sequentially or by element index. It
 * records which elements it saw in a bitmask and hands that mask and the decoded value to the
 * IdHolder constructor. The descriptor is built once in the init block and used by both
 * directions.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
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
internal object CreatorDetailsResponseSerializer : GeneratedSerializer<IdHolder> {
    public override val descriptor: SerialDescriptor

    public override fun deserialize(decoder: Decoder): IdHolder {
        var bitMask0: Int
        var local0: String? = null
        val input: CompositeDecoder = decoder.beginStructure(this.descriptor)
        // In sequential mode the decoder gives elements in order, so the single element is read
        // directly and marked present with mask 1.
        if (input.decodeSequentially()) {
            local0 = input.decodeNullableSerializableElement(this.descriptor, 0, String.serializer(), local0)
            bitMask0 = 1
        } else {
            var flag: Boolean = true
            bitMask0 = 0
            while (flag) {
                val valIndex: Int = input.decodeElementIndex(this.descriptor)
                // An index of -1 ends the structure; any index other than 0 throws, so unknown
                // fields make decoding fail.
                if (valIndex != -1) {
                    if (valIndex != 0) {
                        throw SerializationException("An unknown field for index " + valIndex)
                    }
                    local0 = input.decodeNullableSerializableElement(this.descriptor, 0, String.serializer(), local0)
                    // A repeated id element overwrites the earlier value, and the mask stays 1.
                    bitMask0 = bitMask0 or 1
                } else {
                    flag = false
                }
            }
        }
        input.endStructure(this.descriptor)
        // With no id element in the input, the mask is 0 and the value passed is null.
        return IdHolder(bitMask0, local0)
    }

    public override fun serialize(encoder: Encoder, value: IdHolder) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        // Null ids are encoded too, because the element is written through the nullable path.
        output.encodeNullableSerializableElement(
            this.descriptor, 0,
            String.serializer(), value.id
        )
        output.endStructure(this.descriptor)
    }

    /**
     * The one child serializer is nullable String, matching the element decoded and encoded at
     * index 0.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable)
    }

    init {
        val content: GeneratedClassDescriptor =
            GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.remote.entities.CreatorDetailsResponse",
            this, 1
        )
        // This is the only element added, which matches the element count of 1 given to the
        // constructor and index 0 used above.
        content.addElement("id", false)
        this.descriptor = content
    }
}
