/*
 * Reads and writes ExcludedIdsConfig as a two-element structure: a nullable string list,
 * excludedIds, and a boolean, unmuteRestricted. Decoding reads both elements in order when the
 * format allows sequential decoding. Otherwise it loops over element indices until done and
 * records in a bitmask which fields arrived. That mask goes to the ExcludedIdsConfig constructor.
 * Encoding always writes excludedIds and writes the boolean only when it is true or the encoder
 * asks for defaults.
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
@Suppress("UNCHECKED_CAST")
public object UnMuteRestrictedAudioResponseSerializer : GeneratedSerializer<ExcludedIdsConfig> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Slot 1 stays null because the boolean element has no generic serializer; only index 0 is
        // ever read.
        arrayOfNulls<KSerializer<*>>(2).apply {
            this[0] = ListSerializer(String.serializer())
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf((typeSerializers[0] as KSerializer<List<String>>).nullable, Boolean.serializer())
    }

    public override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUnMuteRestrictionStatusResponse.UnMuteRestrictedAudioResponse",
        this,
        2
    ).apply {
        addElement("excludedIds", false)
        addElement("unmuteRestricted", true)
    }

    public override fun deserialize(decoder: Decoder): ExcludedIdsConfig {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = typeSerializers
        // These are the values kept when a field is absent; seenFields bit 1 marks excludedIds and
        // bit 2 marks unmuteRestricted.
        var unmuteRestricted = false
        var excludedIds: List<String>? = null
        var seenFields = 0
        if (compositeDecoder.decodeSequentially()) {
            excludedIds = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<String>>, null)
            unmuteRestricted = compositeDecoder.decodeBooleanElement(descriptor, 1)
            // Both bits are set, 1 or 2 giving 3, since sequential decoding reads every element.
            seenFields = 3
        } else {
            var isDone = false
            while (!isDone) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index == 0) {
                        // The previous value is passed in, so a repeated key is decoded against
                        // what was already read.
                        excludedIds = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<String>>, excludedIds)
                        seenFields = seenFields or 1
                    } else if (index == 1) {
                        unmuteRestricted = compositeDecoder.decodeBooleanElement(descriptor, 1)
                        seenFields = seenFields or 2
                    } else {
                        // Any index other than 0 or 1, such as 2, fails the whole decode.
                        throw SerializationException("An unknown field for index " + index)
                    }
                } else {
                    isDone = true
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input holding only excludedIds gives mask 1 and unmuteRestricted false.
        return ExcludedIdsConfig(seenFields, excludedIds, unmuteRestricted)
    }

    public override fun serialize(encoder: Encoder, value: ExcludedIdsConfig) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, typeSerializers[0] as KSerializer<List<String>>, value.excludedIds)
        // A false value is left out unless the encoder is set to write defaults; true is always
        // written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.unMuteRestricted) {
            compositeEncoder.encodeBooleanElement(descriptor, 1, value.unMuteRestricted)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
