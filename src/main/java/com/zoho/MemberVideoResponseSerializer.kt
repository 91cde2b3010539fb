/*
 * Serializes MemberVideoResponse, which has one optional boolean element named "muted", through
 * the kotlinx.serialization composite encoder and decoder. Decoding records in a bit mask whether
 * "muted" was present and passes that mask with the value to the constructor. When the key is
 * absent, the value stays false and the bit stays clear. Encoding skips "muted" when it is false,
 * unless the format requests default values.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object MemberVideoResponseSerializer : GeneratedSerializer<MemberVideoResponse> {
    /**
     * The descriptor uses the serial name string as given and has one element, marked optional
     * (true), so input without "muted" still decodes.
     */
    override val descriptor: GeneratedClassDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.MemberVideoResponse", this, 1).apply { addElement("muted", true) }

    override fun deserialize(decoder: Decoder): MemberVideoResponse {
        // Bit 0 marks that "muted" was decoded. A cleared mask tells the constructor that the
        // false below came from absence and not from input.
        var isMutedBitMaskSet = 0
        var muted = false
        val composite = decoder.beginStructure(descriptor)
        // Sequential decoders guarantee elements in declared order, so element 0 is read directly
        // and the mask becomes 1.
        if (composite.decodeSequentially()) {
            muted = composite.decodeBooleanElement(descriptor, 0)
            isMutedBitMaskSet = 1
        } else {
            var index: Int
            var loop = true
            while (loop) {
                index = composite.decodeElementIndex(descriptor)
                // Any index other than 0 throws SerializationException instead of being skipped.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        loop = false
                    }

                    0 -> {
                        muted = composite.decodeBooleanElement(descriptor, 0)
                        isMutedBitMaskSet = isMutedBitMaskSet or 1
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure closes the object after either decode path, so the decoder can finish
        // reading it.
        composite.endStructure(descriptor)
        return MemberVideoResponse(isMutedBitMaskSet, muted)
    }

    override fun serialize(
        encoder: Encoder, value: MemberVideoResponse
    ) {
        val composite = encoder.beginStructure(descriptor)
        // With defaults off, muted = false writes nothing and muted = true writes "muted": true. A
        // decoder reading the omitted form gets false from the initial value.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.muted) {
            composite.encodeBooleanElement(descriptor, 0, value.muted)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The array order must match the descriptor: index 0 is the Boolean serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())
}
