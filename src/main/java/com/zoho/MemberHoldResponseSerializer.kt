package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Reads and writes StatusResponse with a single element, "status".
 */
@OptIn(InternalSerializationApi::class)
object MemberHoldResponseSerializer : GeneratedSerializer<StatusResponse> {
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleOfferSDPResponse.MembersResponse.MemberHoldResponse",
            this,
            1
        )
            .apply {
                // Non-optional, but a missing key still leaves status null with mask 0.
                addElement("status", isOptional = false)
            }

    override fun deserialize(decoder: Decoder): StatusResponse {
        val descriptor = descriptor

        // Call `beginStructure` on `decoder` to get a `CompositeDecoder` for the fields of this class.
        val inputClassDecoder = decoder.beginStructure(descriptor)

        // variables to hold the values of each deserialized field
        var status: String? = null
        // bit mask of the fields that were read
        var seen = 0

        // The one element is read directly when the format supplies it in order.
        if (inputClassDecoder.decodeSequentially()) {
            // decode each of the fields of this class in order (values can be null)
            status = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 0, String.serializer(), null
            )
            // Bit 1 marks status as present.
            seen = 1
        } else {
            while (true) {
                // Call `decodeElementIndex` until `CompositeDecoder.DECODE_DONE` value is received
                when (val index = inputClassDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> {
                        // A repeated key is decoded again and the later value is kept.
                        status = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 0, String.serializer(), status
                        )
                        // Plain assignment is enough because there is only one bit.
                        seen = 1
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        inputClassDecoder.endStructure(descriptor)
        // With no status key, seen stays 0 and status is null.
        return StatusResponse(seen, status)
    }

    /**
     * status is always written, even when null.
     */
    override fun serialize(encoder: Encoder, value: StatusResponse) {
        val descriptor = descriptor

        // Call `beginStructure` on `encoder`
        // It returns an `CompositeEncoder` that encodes the class and its sub objects (if they exist)
        val outputClassEncoder: CompositeEncoder = encoder.beginStructure(descriptor)

        // Call `encodeXxxElement()` on `outputClassEncoder` to eventually encode each field of the class in the `encoder` encoder
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 0, String.serializer(), value.status
        )

        // Call `endStructure` on `outputClassEncoder`
        outputClassEncoder.endStructure(descriptor)
    }

    /**
     * One nullable String serializer at index 0, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val result = arrayOfNulls<KSerializer<*>>(1)
        result[0] = String.serializer().nullable
        @Suppress("UNCHECKED_CAST")
        return result as Array<KSerializer<*>>
    }
}
