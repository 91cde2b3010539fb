/*
 * Converts MemberVideoResponse to and from a structure with one optional boolean element, "muted".
 * Decoding records in a bitmask whether "muted" was read and passes that mask with the value to
 * the MemberVideoResponse constructor; encoding omits a false value unless the format asks for
 * defaults.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object AVStatusResponseSerializer : GeneratedSerializer<MemberVideoResponse> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.AVStatusResponse", this, 1).apply {
            addElement("muted", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): MemberVideoResponse =
        decoder.decodeStructure(descriptor) {
            // A sequential decoder supplies every element in order, so the mask is fixed at 1.
            if (decodeSequentially()) { // sequential decoding protocol
                val flag = decodeBooleanElement(descriptor, 0)
                MemberVideoResponse(1, flag)
            } else {
                // If input ends without "muted", the mask stays 0 and muted stays false.
                var _bitMask = 0
                var muted: Boolean = false
                var loop = true
                while (loop) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> loop = false
                        0 -> {
                            muted = decodeBooleanElement(descriptor, 0)
                            _bitMask = _bitMask or 0x1
                        }

                        else -> throw SerializationException("An unknown field for index " + index)
                    }
                }
                MemberVideoResponse(_bitMask, muted)
            }
        }


    override fun serialize(encoder: Encoder, value: MemberVideoResponse) {
        encoder.encodeStructure(descriptor) {
            // Example: muted=false without default encoding writes an empty structure, which
            // decodes to mask 0 and muted false.
            if (shouldEncodeElementDefault(descriptor, 0) || value.muted)
                encodeBooleanElement(descriptor, 0, value.muted)
        }
    }
}
