/*
 * Hand-written kotlinx.serialization serializer that reads and writes three boolean flags, audio,
 * video and screen, as one structure. Decoding either reads the three flags by position or loops
 * over whatever indices the format reports. It records which flags arrived in a bit mask and
 * passes that mask to MediaState along with the values. Encoding leaves out false flags unless the
 * format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Maps the upstream response's audio, video and screen flags onto MediaState.
 */
object UpStreamResponseSerializer : GeneratedSerializer<MediaState> {
    /**
     * All three elements are marked optional, so a missing flag is not an error and simply stays
     * false.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleReInitResponse.UpStreamResponse", this, 3).apply {
        addElement("audio", true)
        addElement("video", true)
        addElement("screen", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Boolean.serializer(), Boolean.serializer(), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): MediaState {
        val desc = descriptor
        val dec: CompositeDecoder = decoder.beginStructure(desc)
        var audio = false
        var video = false
        var screen = false
        // bit mask of the elements that were read
        var seen: Int
        // Formats that promise sequential order get all three flags read by position, so every bit
        // is set: 1|2|4 = 7.
        if (dec.decodeSequentially()) {
            audio = dec.decodeBooleanElement(desc, 0)
            video = dec.decodeBooleanElement(desc, 1)
            screen = dec.decodeBooleanElement(desc, 2)
            seen = 7
        } else {
            seen = 0
            var iter = true
            var i: Int
            while (iter) {
                // -1 is the decoder's end-of-structure signal; for the input {"video":true} the
                // loop sets only bit 2, giving seen = 2 with audio and screen left false.
                i = dec.decodeElementIndex(desc)
                when (i) {
                    -1 -> iter = false
                    0 -> {
                        audio = dec.decodeBooleanElement(desc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        video = dec.decodeBooleanElement(desc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        screen = dec.decodeBooleanElement(desc, 2)
                        seen = seen or 4
                    }
                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        dec.endStructure(desc)
        // The mask is the first constructor argument, ahead of the three flags in element order.
        return MediaState(seen, audio, video, screen)
    }

    override fun serialize(encoder: Encoder, value: MediaState) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // A false flag is written only when the format encodes defaults, which mirrors the false
        // default the decoder gives an absent field.
        if (output.shouldEncodeElementDefault(desc, 0) || value.audio) {
            output.encodeBooleanElement(desc, 0, value.audio)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.video) {
            output.encodeBooleanElement(desc, 1, value.video)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.screen) {
            output.encodeBooleanElement(desc, 2, value.screen)
        }
        output.endStructure(desc)
    }
}
