/*
 * Converts RTCPWMSResponse to and from its four serial fields, msg, mtype, prd and seq, at indices
 * 0 to 3. The descriptor is built once in init. deserialize records which fields appeared in a bit
 * mask and passes it to the constructor with the values. serialize writes mtype, prd and seq every
 * time but skips a null msg unless the format asks for defaults.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object WmsResponseSerializer : GeneratedSerializer<RTCPWMSResponse> {

    /**
     * Assigned only in init, so the element order there defines the indices used by every other
     * method.
     */
    override val descriptor: SerialDescriptor

    init {
        val pluginGeneratedSerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.RTCPWMSResponse", this, 4)
        // Only msg is flagged optional, so it may be missing from input. The other three are
        // declared required, though their values may still be null.
        pluginGeneratedSerialDescriptor.addElement("msg", true)
        pluginGeneratedSerialDescriptor.addElement("mtype", false)
        pluginGeneratedSerialDescriptor.addElement("prd", false)
        pluginGeneratedSerialDescriptor.addElement("seq", false)
        descriptor = pluginGeneratedSerialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the descriptor indices, and each serializer is nullable, matching
        // the nullable fields.
        return arrayOf(JsonObject.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): RTCPWMSResponse {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        var message: JsonObject? = null
        var mType: String?
        var prd: String?
        var seq: Int?
        var seen: Int
        // In sequential mode the decoder supplies every element in index order, so all four are
        // read directly and the mask is set to 15, meaning all present.
        if (compositeDecoder.decodeSequentially()) {
            message = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, JsonObject.serializer(), null)
            mType = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), null)
            prd = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), null)
            seq = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, Int.serializer(), null)
            seen = 15
        } else {
            mType = null
            prd = null
            seq = null
            seen = 0
            var decoding = true
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(serialDescriptor)
                // -1 is the decoder's end-of-structure signal.
                if (index == -1) {
                    decoding = false
                } else if (index == 0) {
                    // The previous value is passed in, so a repeated key is decoded with the
                    // earlier value as its starting point.
                    message = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, JsonObject.serializer(), message)
                    seen = seen or 1
                } else if (index == 1) {
                    mType = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), mType)
                    seen = seen or 2
                } else if (index == 2) {
                    prd = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), prd)
                    seen = seen or 4
                } else {
                    if (index != 3) {
                        // Any index outside 0..3 is rejected.
                        throw SerializationException("An unknown field for index " + index)
                    }
                    seq = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, Int.serializer(), seq)
                    seen = seen or 8
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // endStructure must run before construction so the decoder can finish the object.
        return RTCPWMSResponse(seen, message, mType, prd, seq)
    }

    override fun serialize(encoder: Encoder, value: RTCPWMSResponse) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        // A null msg is omitted unless the encoder asks to encode defaults. The other fields are
        // always written, even as null.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || value.rtcpBaseWMSMessage != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, JsonObject.serializer(), value.rtcpBaseWMSMessage)
        }
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), value.mType)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), value.prd)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, Int.serializer(), value.seq)
        compositeEncoder.endStructure(serialDescriptor)
    }
}
