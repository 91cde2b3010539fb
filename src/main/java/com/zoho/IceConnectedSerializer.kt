/*
 * A hand-written kotlinx.serialization serializer for SignalingMessage, treated as a structure
 * with one optional string element "v" whose default is "ICE_CONNECTED". Decoding supports both
 * sequential and index-driven formats and falls back to the default when v is absent. Encoding
 * omits v when it equals the default, unless the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object IceConnectedSerializer: GeneratedSerializer<SignalingMessage> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.ICE_CONNECTED", IceConnectedSerializer, 1)
        // Passing true marks v as optional, so a decoder that sees no v reports no missing-field
        // error.
        serialDesc.addElement("v", true)
        descriptor = serialDesc
    }

    /**
     * The array order must match the descriptor's element indices, here just index 0 for v.
     */
    override fun childSerializers(): Array<KSerializer<*>> = 
        arrayOf(
            String.serializer()
        )

    override fun deserialize(decoder: Decoder): SignalingMessage = 
        decoder.decodeStructure(descriptor) {
            var isReadingFields = true
            var field0: String? = null
            // A true result means the format promises every element in order, so v is read
            // directly at index 0 without the index loop.
            when (decodeSequentially()) {
                true -> {
                    field0 = decodeStringElement(descriptor, 0)
                }
                false -> {
                    while (isReadingFields) {
                        // Any index other than v throws SerializationException.
                        when (val localIndex = decodeElementIndex(descriptor)) {
                            0 -> {
                                field0 = decodeStringElement(descriptor, 0)
                            }
                            DECODE_DONE -> isReadingFields = false
                            else -> throw SerializationException("An unknown field for index " + localIndex)
                        }
                    }
                }
            }
            // An absent v yields "ICE_CONNECTED", while a present one is kept as is; for example,
            // v = "X" decodes to value "X".
            SignalingMessage(
                value = field0 ?: "ICE_CONNECTED"
            )
        }

    override fun serialize(encoder: Encoder, value: SignalingMessage) {
        val composite = encoder.beginStructure(descriptor)
        // A value of "ICE_CONNECTED" is written as an empty structure unless defaults are
        // requested, and the fallback in deserialize restores it on the way back.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.value != "ICE_CONNECTED") {
            composite.encodeStringElement(descriptor, 0, value.value)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
