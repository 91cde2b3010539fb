/*
 * kotlinx.serialization serializer for IceClosedValue, a structure with one optional string
 * element v whose default is ICE_CLOSED. Decoding records in a bit mask whether v was present and
 * passes mask and value to IceClosedValue's constructor. Encoding drops v when it equals the
 * default, unless the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object IceClosedSerializer : GeneratedSerializer<IceClosedValue> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.ICE_CLOSED", this, 1)
        serialDescriptor.addElement("v", isOptional = true)
        descriptor = serialDescriptor
    }

    override fun deserialize(decoder: Decoder): IceClosedValue {
        val localDescriptor = descriptor
        val composite = decoder.beginStructure(localDescriptor)
        // Starts at 1 because sequential decoding always reads element 0; the loop branch resets
        // it to 0.
        var seenMask = 1
        var value: String?
        if (composite.decodeSequentially()) {
            value = composite.decodeStringElement(localDescriptor, 0)
        } else {
            value = null
            var reading = true
            seenMask = 0
            while (reading) {
                when (val index = composite.decodeElementIndex(localDescriptor)) {
                    -1 -> reading = false
                    0 -> {
                        value = composite.decodeStringElement(localDescriptor, 0)
                        seenMask = seenMask or (1 shl 0)
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        composite.endStructure(localDescriptor)
        // Example: input without v gives seenMask 0 and value null.
        return IceClosedValue(seenMask, value)
    }

    override fun serialize(encoder: Encoder, value: IceClosedValue) {
        val localDescriptor = descriptor
        val composite = encoder.beginStructure(localDescriptor)
        // Example: v = "ICE_CLOSED" under default settings writes an empty structure, while v =
        // "x" writes "x".
        if (composite.shouldEncodeElementDefault(localDescriptor, 0) || value.v != "ICE_CLOSED") {
            composite.encodeStringElement(localDescriptor, 0, value.v)
        }
        composite.endStructure(localDescriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
