/*
 * Maps a LabelValue to and from one string primitive, so it is written as a bare string rather
 * than as an object.
 */
package com.zoho

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdditionalInfo3Serializer : KSerializer<LabelValue> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPLogger.AdditionalInfo3", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LabelValue {
        // Every decoded string becomes an OtherType, so a round trip may not keep the LabelValue
        // subtype that was encoded.
        return OtherType(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: LabelValue) {
        encoder.encodeString(value.value)
    }
}
