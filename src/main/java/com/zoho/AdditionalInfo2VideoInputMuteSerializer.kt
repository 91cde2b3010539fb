/*
 * Writes and reads VideoInputMuteEvent as a structure with one optional string field, v, whose
 * default is VIDEO_INPUT_MUTE. On output the field is left out when it holds that default, unless
 * the format asks for defaults. On input, fields are read in sequential or indexed order, and the
 * default is filled in when v is absent.
 */
package com.zoho

import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object AdditionalInfo2VideoInputMuteSerializer : kotlinx.serialization.internal.GeneratedSerializer<VideoInputMuteEvent> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog.AdditionalInfo2.VIDEO_INPUT_MUTE", this, 1).apply {
        // The true flag marks v as optional, so input without it still decodes.
        addElement("v", true)
    }
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: VideoInputMuteEvent) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // For example, v = VIDEO_INPUT_MUTE under a format that skips defaults yields an empty
        // structure, while any other value is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.v != "VIDEO_INPUT_MUTE") {
            compositeEncoder.encodeStringElement(descriptor, 0, value.v)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(kotlinx.serialization.serializer<String>())
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): VideoInputMuteEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var v: String? = null
        // Bit mask of the elements that were present in the input
        var count = 0
        // Formats that promise their fields in order take this path and read element 0 directly,
        // with no index lookups.
        if (compositeDecoder.decodeSequentially()) {
            v = compositeDecoder.decodeStringElement(descriptor, 0)
            ++count
        } else {
            var isDone = true
            while (isDone) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // An index of -1 (CompositeDecoder.DECODE_DONE) ends the loop; index 0 is the only
                // known field, and any other index throws.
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
        // A missing v falls back to VIDEO_INPUT_MUTE.
        return VideoInputMuteEvent(v ?: "VIDEO_INPUT_MUTE")
    }
}
