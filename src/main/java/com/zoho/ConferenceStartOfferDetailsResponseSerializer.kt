/*
 * Converts a MediaStateEvent to and from a structure with two nullable OfferSdpPayload elements,
 * audio at index 0 and video at index 1. deserialize reads both elements in index order when the
 * decoder allows sequential decoding. Otherwise it loops over the element indices the decoder
 * reports, in any order, and records each key it sees as a bit in a mask. The mask and both
 * payloads are passed to the MediaStateEvent constructor. serialize writes both elements,
 * including nulls, and childSerializers gives the nullable payload serializer once per index.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for MediaStateEvent with two elements, audio (0) and video (1). Both are required keys
 * whose values may be null.
 */
@OptIn(InternalSerializationApi::class)
internal object ConferenceStartOfferDetailsResponseSerializer : GeneratedSerializer<MediaStateEvent> {
    override val descriptor: SerialDescriptor = run {
        val desc = GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleConferenceStartResponse.ConferenceStartOfferDetailsResponse",
            this,
            2
        )
        desc.addElement("audio", false)
        desc.addElement("video", false)
        desc
    }

    override fun deserialize(decoder: Decoder): MediaStateEvent {
        val v = descriptor
        val sd = decoder.beginStructure(v)
        // Bit mask of the keys read: 1 for audio, 2 for video.
        var cursor = 0
        var audio: OfferSdpPayload? = null
        var video: OfferSdpPayload? = null
        var firstLoop = true
        if (sd.decodeSequentially()) {
            audio = sd.decodeNullableSerializableElement(
                v,
                0,
                OfferSdpPayload.serializer(),
                null
            )
            video = sd.decodeNullableSerializableElement(
                v,
                1,
                OfferSdpPayload.serializer(),
                null
            )
            // Sequential decoding reads both elements, so both bits are set: 1 or 2 gives 3.
            cursor = 3
        } else {
            while (firstLoop) {
                // -1 ends the loop. Any index other than 0 or 1 throws SerializationException.
                when (val index = sd.decodeElementIndex(v)) {
                    -1 -> firstLoop = false
                    0 -> {
                        // If only video arrives, the mask ends as 2 and audio stays null.
                        cursor = cursor or 1
                        // The audio decoded so far is passed as the previous value, so the decoder
                        // gets it back if the key is repeated.
                        audio = sd.decodeNullableSerializableElement(
                            v,
                            0,
                            OfferSdpPayload.serializer(),
                            audio
                        )
                    }
                    1 -> {
                        cursor = cursor or 2
                        video = sd.decodeNullableSerializableElement(
                            v,
                            1,
                            OfferSdpPayload.serializer(),
                            video
                        )
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure has to match the beginStructure call above so the decoder leaves this
        // object in the right state.
        sd.endStructure(v)
        return MediaStateEvent(
            cursor,
            audio,
            video
        )
    }

    override fun serialize(encoder: Encoder, value: MediaStateEvent) {
        val v = descriptor
        val cv = encoder.beginStructure(v)
        // A null payload is still written as element 0, so the key is always present in the
        // output.
        cv.encodeNullableSerializableElement(
            v,
            0,
            OfferSdpPayload.serializer(),
            value.audio
        )
        cv.encodeNullableSerializableElement(
            v,
            1,
            OfferSdpPayload.serializer(),
            value.video
        )
        cv.endStructure(v)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order of this array follows the element indices in the descriptor.
        val kSerializer0 = OfferSdpPayload.serializer().nullable
        val kSerializer1 = OfferSdpPayload.serializer().nullable
        return arrayOf(
            kSerializer0,
            kSerializer1
        )
    }
}
