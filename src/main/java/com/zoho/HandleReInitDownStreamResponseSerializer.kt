// The primitive serializers and the plugin descriptor used here are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for MediaState. All three flags are optional, and each is written only when set or
 * when the format asks for defaults.
 */
internal object HandleReInitDownStreamResponseSerializer : GeneratedSerializer<MediaState> {
    /**
     * There are three elements at indices 0 to 2. The serial name is the DownStreamResponse one,
     * even though the value type handled is MediaState.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleReInitResponse.DownStreamResponse",
            this,
            3
        )
            .apply {
                addElement("audio", true)
                addElement("video", true)
                addElement("screen", true)
            }

    override fun deserialize(decoder: Decoder): MediaState {
        val desc = descriptor
        // Each flag starts false, so a key missing from the input decodes as false.
        var `local$audio` = false
        var `local$video` = false
        var `local$screen` = false
        // Bit 0 is audio, bit 1 is video and bit 2 is screen; with all three read the mask is 7.
        var `local$bitMask0` = 0
        var `local$done` = false
        val composite = decoder.beginStructure(desc)
        if (composite.decodeSequentially()) {
            `local$audio` = composite.decodeBooleanElement(desc, 0)
            `local$video` = composite.decodeBooleanElement(desc, 1)
            `local$screen` = composite.decodeBooleanElement(desc, 2)
            // Sequential formats supply all three booleans in order, so every bit is set without
            // checking.
            `local$bitMask0` = 7
        } else {
            while (!`local$done`) {
                val i = composite.decodeElementIndex(desc)
                when (i) {
                    CompositeDecoder.DECODE_DONE -> {
                        `local$done` = true
                    }

                    0 -> {
                        `local$audio` = composite.decodeBooleanElement(desc, 0)
                        // Infix calls apply left to right, so this is (mask or 1) shl 0, which
                        // equals mask or 1.
                        `local$bitMask0` = `local$bitMask0` or 1 shl 0
                    }

                    1 -> {
                        `local$video` = composite.decodeBooleanElement(desc, 1)
                        `local$bitMask0` = `local$bitMask0` or (1 shl 1)
                    }

                    2 -> {
                        `local$screen` = composite.decodeBooleanElement(desc, 2)
                        `local$bitMask0` = `local$bitMask0` or (1 shl 2)
                    }

                    else -> throw SerializationException("An unknown field for index " + i)
                }
            }
        }
        composite.endStructure(desc)
        // The arguments go mask, audio, video, screen. For example, input with only video set to
        // true yields mask 2, with audio and screen left false.
        return MediaState(`local$bitMask0`, `local$audio`, `local$video`, `local$screen`)
    }

    override fun serialize(encoder: Encoder, value: MediaState) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // A false flag equals its default and is skipped unless the format asks for defaults. For
        // example, audio true with video and screen false writes only audio.
        if ((composite.shouldEncodeElementDefault(desc, 0)) || (value.`audio`)) {
            composite.encodeBooleanElement(desc, 0, value.`audio`)
        }
        if ((composite.shouldEncodeElementDefault(desc, 1)) || (value.`video`)) {
            composite.encodeBooleanElement(desc, 1, value.`video`)
        }
        if ((composite.shouldEncodeElementDefault(desc, 2)) || (value.`screen`)) {
            composite.encodeBooleanElement(desc, 2, value.`screen`)
        }
        composite.endStructure(desc)
    }

    /**
     * These are plain Boolean serializers in index order; none is nullable, since the flags are
     * never null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer()
        )
    }
}
