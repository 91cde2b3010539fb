/*
 * Converts GetParticipantsDetailsResponse to and from a structure with one key, "participantlist",
 * holding a nullable JsonArray. Both directions go through the one descriptor, and
 * childSerializers supplies the element serializer in the same index order. On decode, a presence
 * mask records whether the key was read, and the mask is checked only after the structure ends.
 * The key is required even though its value may be null.
 */
package com.zoho

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonArray

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object GetParticipantsDetailsResponseSerializer :
    GeneratedSerializer<GetParticipantsDetailsResponse> {
    /**
     * Index 0 is declared not optional, so a payload without "participantlist" fails in
     * deserialize rather than getting a default.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.GetParticipantsDetailsResponse", this, 1).also {
            it.addElement("participantlist", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Position in this array must match the element index in the descriptor.
        return arrayOf(JsonArray.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): GetParticipantsDetailsResponse {
        val descriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were read
        var index: Int
        var map: JsonArray? = null
        // When the format reads elements in declared order, element 0 is read once with no index
        // lookup and the mask is set directly.
        if (input.decodeSequentially()) {
            map = input.decodeNullableSerializableElement<JsonArray>(
                descriptor,
                0,
                JsonArray.serializer(),
                null as JsonArray?
            )
            index = 1
        } else {
            var local = true
            index = 0
            while (local) {
                val elementIndex = input.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, the end of the object.
                if (elementIndex != -1) {
                    if (elementIndex == 0) {
                        // The earlier value is passed as the previous value, so a repeated key is
                        // decoded again into the same variable.
                        map = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            JsonArray.serializer(),
                            map
                        )
                        index = 1
                    } else {
                        throw SerializationException("An unknown field for index $elementIndex")
                    }
                } else {
                    local = false
                }
            }
        }
        // The structure is closed before the presence check, so the decoder has consumed the whole
        // object before any missing-field error.
        input.endStructure(descriptor)
        // The element is required
        if (index != 1) {
            // A mask of 0 here means the key never appeared. An explicit JSON null still sets the
            // mask and passes.
            throwMissingFieldException(index, 1, descriptor)
        }
        return GetParticipantsDetailsResponse(map)
    }

    override fun serialize(encoder: Encoder, value: GetParticipantsDetailsResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // The key is always written, as null when participantList is null, which keeps the output
        // decodable by the required check above.
        output.encodeNullableSerializableElement(
            descriptor,
            0,
            JsonArray.serializer(),
            value.participantList
        )
        output.endStructure(descriptor)
    }

}
