/*
 * Serializes OtherAdditionalInfo, which has one optional string element named "v", by hand through
 * the kotlinx.serialization composite encoder and decoder. Decoding builds a bit mask of the
 * elements it saw and passes it to the constructor with the value, so an absent "v" arrives as a
 * cleared bit and a null. Encoding leaves out "v" when it is empty, unless the format asks for
 * default values to be written.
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
object AdditionalInfoOtherSerializer : GeneratedSerializer<OtherAdditionalInfo> {
    /**
     * The serial name string is used exactly as given. The single element is added as optional
     * (true), so decoders accept input that lacks "v".
     */
    override val descriptor: GeneratedClassDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.OTHER", this, 1).apply { addElement("v", true) }

    override fun deserialize(decoder: Decoder): OtherAdditionalInfo {
        // Bit 0 stands for element 0 ("v"). The mask and value5 go to the constructor together;
        // value5 stays null when the input never names "v".
        var seenBitMask = 0
        var value5: String? = null
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format promises every element in declared order, so element 0 is
        // read straight away and the mask is set to 1 without looping.
        if (composite.decodeSequentially()) {
            value5 = composite.decodeStringElement(descriptor, 0)
            seenBitMask = 1
        } else {
            var index: Int
            var loop = true
            while (loop) {
                index = composite.decodeElementIndex(descriptor)
                // Any index other than 0 throws SerializationException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        loop = false
                    }

                    0 -> {
                        value5 = composite.decodeStringElement(descriptor, 0)
                        seenBitMask = seenBitMask or 1
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure must come after the last element is read, on both branches, so the decoder
        // can close the object.
        composite.endStructure(descriptor)
        return OtherAdditionalInfo(seenBitMask, value5)
    }

    override fun serialize(
        encoder: Encoder, value: OtherAdditionalInfo
    ) {
        val composite = encoder.beginStructure(descriptor)
        // The element is written only when the format asks for defaults or v is not empty. For
        // example, v = "" with defaults off writes no key, while v = "x" always writes "v".
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.v != "") {
            composite.encodeStringElement(descriptor, 0, value.v)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The child serializer array must follow the descriptor's element order: index 0 is the String
     * serializer for "v".
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
