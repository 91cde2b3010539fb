/*
 * Writes and reads IceFailedEvent as a structure with one optional string field, v, which defaults
 * to ICE_FAILED. On output the field is omitted when it equals that default, unless the format
 * encodes defaults.
 */
package com.zoho

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object IceFailedInfoSerializer : kotlinx.serialization.internal.GeneratedSerializer<IceFailedEvent> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo3.ICE_FAILED", this, 1).apply {
        addElement("v", true)
    }
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: IceFailedEvent) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // For example, v = ICE_FAILED under a format that skips defaults produces an empty
        // structure.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.v != "ICE_FAILED") {
            compositeEncoder.encodeStringElement(descriptor, 0, value.v)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(kotlinx.serialization.serializer<String>())
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): IceFailedEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var v: String? = null
        // Bit mask of the elements that were present in the input
        var count = 0
        // Sequential formats read element 0 straight away and record it as present.
        if (compositeDecoder.decodeSequentially()) {
            v = compositeDecoder.decodeStringElement(descriptor, 0)
            ++count
        } else {
            var isDone = true
            while (isDone) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // An index of -1 is CompositeDecoder.DECODE_DONE and ends the loop; unknown
                // indices throw SerializationException.
                if (index != -1) {
                    when (index) {
                        0 -> {
                            v = compositeDecoder.decodeStringElement(descriptor, 0)
                            count = count or 1
                        }
                        else -> throw kotlinx.serialization.SerializationException("An unknown field for index " + index)
                    }
                } else {
                    isDone = false
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Both the presence mask and the raw value go to the constructor, so absent input gives
        // IceFailedEvent(0, null) and a present field gives IceFailedEvent(1, value).
        return IceFailedEvent(count, v)
    }
}
