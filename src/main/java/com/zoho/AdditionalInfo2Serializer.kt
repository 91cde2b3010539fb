/*
 * Maps a TextValue to and from one string primitive, so it is written as a bare string rather than
 * as an object.
 */
package com.zoho

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdditionalInfo2Serializer : KSerializer<TextValue> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPLogger.AdditionalInfo2", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TextValue {
        // Every decoded string becomes an OtherAdditionalInfo, so a round trip may not keep the
        // TextValue subtype that was encoded.
        return OtherAdditionalInfo(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: TextValue) {
        encoder.encodeString(value.value)
    }
}
