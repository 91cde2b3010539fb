/*
 * Serializes IceCheckingState as a structure with one optional string element, v, whose default is
 * "ICE_CHECKING". Decoding starts from that default and overwrites it only when element 0 is
 * present. Encoding leaves v out when it equals the default, unless the format asks for default
 * values.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object IceCheckingSerializer : GeneratedSerializer<IceCheckingState> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.ICE_CHECKING") {
            // Optional, so input without v decodes to the default value.
            element<String>("v", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): IceCheckingState {
        val dec = decoder.beginStructure(descriptor)

        var v: String = "ICE_CHECKING"

        // Formats that read elements in declaration order take this path and read element 0
        // without asking for indices.
        if (dec.decodeSequentially()) {
            v = dec.decodeStringElement(descriptor, 0)
        } else {
            while (true) {
                val indx = dec.decodeElementIndex(descriptor)
                // Index -1 means the structure is done. Any other index throws
                // SerializationException.
                when (indx) {
                    0 -> v = dec.decodeStringElement(descriptor, 0)
                    -1 -> break
                    else -> throw SerializationException("An unknown field for index " + indx)
                }
            }
        }

        // Called on both paths after every element is read, so the decoder can finish this object.
        dec.endStructure(descriptor)

        return IceCheckingState(v)
    }

    override fun serialize(encoder: Encoder, value: IceCheckingState) {
        val enc = encoder.beginStructure(descriptor)

        // Only encode 'v' if it's not "ICE_CHECKING" or forced
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.v != "ICE_CHECKING") {
            enc.encodeStringElement(descriptor, 0, value.v)
        }

        enc.endStructure(descriptor)
    }

    /**
     * Holds one String serializer, matching the single element declared in descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
