/*
 * Converts an error body with nullable error, message and code fields to and from
 * kotlinx.serialization formats. deserialize fills three locals and a seen bit mask, then passes
 * them to the ErrorResponse constructor. serialize writes the same three elements back in index
 * order. The descriptor, the element indices in both methods and the childSerializers array are
 * matched by position, so they must keep the same order.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object ErrorResponseSerializer : GeneratedSerializer<ErrorResponse> {

    /**
     * Element indices are fixed here: error is 0, message is 1 and code is 2.
     */
    override val descriptor: SerialDescriptor
        = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.domain.ErrorResponse", this, 3).apply {
        addElement("error", false)
        addElement("message", false)
        addElement("code", false)
    }

    override fun deserialize(decoder: Decoder): ErrorResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // bit mask of the elements that were decoded
        var seen = 0
        // Each field stays null unless its element is decoded, so a missing key and an explicit
        // null look the same to the constructor.
        var error: String? = null
        var message: String? = null
        var code: Int? = null
        if (compositeDecoder.decodeSequentially()) { // sequential decoding protocol
            error = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), error)
            message = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
            code = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), code)
            // Sequential mode reads all three elements, so every bit is set: 1 | 2 | 4 = 7.
            seen = 7
        } else {
            while (true) {
                // Fields may arrive in any order. Each one sets its own bit, so a body with only
                // "code" gives seen = 4. Any other index throws SerializationException.
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        error = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), error)
                        seen = seen or 1
                    }
                    1 -> {
                        message = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                        seen = seen or 2
                    }
                    2 -> {
                        code = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), code)
                        seen = seen or 4
                    }
                    // The loop ends on DECODE_DONE, and a repeated key is decoded again with its
                    // later value kept.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The constructor takes code before error and message, unlike the element order, so the
        // argument order here must follow the constructor and not the descriptor.
        return ErrorResponse(seen, code, error, message)
    }

    /**
     * Writes every element in index order, including null ones.
     */
    override fun serialize(encoder: Encoder, value: ErrorResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.error)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.code)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * The order matches the descriptor: two nullable String serializers, then a nullable Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable
        )
    }
}
