/*
 * Serializes ResourceNameInfo as a structure with three nullable string elements, keyed
 * resourcekey, name and collectivename, under the serial name of the user roles details response.
 * serialize writes the three in index order. deserialize reads them either in order or by index,
 * records in a bit mask which ones it saw, and passes that mask with the values to
 * ResourceNameInfo's mask-taking constructor.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object UserRoleDetailsSerializer : GeneratedSerializer<ResourceNameInfo> {
    /**
     * The element count of 3 and the names added below must stay in step with indexes 0 to 2 in
     * serialize, deserialize and childSerializers.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.remote.entities.UserRolesResponse.UserRoleDetailsResponse",
        this,
        3
    ).apply {
        // false marks the element as not optional. Note that the wire key is resourcekey while the
        // property is resourceKey.
        addElement("resourcekey", false)
        addElement("name", false)
        addElement("collectivename", false)
    }

    override fun serialize(encoder: Encoder, value: ResourceNameInfo) = encoder.encodeStructure(descriptor) {
        // A null property is handed to the encoder as null rather than being skipped at this
        // point.
        encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.resourceKey)
        encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.collectiveName)
    }

    override fun deserialize(decoder: Decoder): ResourceNameInfo = decoder.decodeStructure(descriptor) {
        var resourceKey: String? = null
        var name: String? = null
        var collectiveName: String? = null
        var seenMask = 0
        // In sequential mode the decoder yields every element in descriptor order, so all three
        // are read directly and the mask is 7, meaning bits 1, 2 and 4 are all set.
        if (decodeSequentially()) {
            resourceKey = decodeNullableSerializableElement(descriptor, 0, String.serializer())
            name = decodeNullableSerializableElement(descriptor, 1, String.serializer())
            collectiveName = decodeNullableSerializableElement(descriptor, 2, String.serializer())
            seenMask = 7
        } else {
            // Elements may arrive in any order or be missing. Each arrival ORs in its bit, so
            // input with only name and collectivename ends with mask 6. A repeated key is decoded
            // again, and the later value replaces the earlier one.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        resourceKey = decodeNullableSerializableElement(descriptor, 0, String.serializer(), resourceKey)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        name = decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        collectiveName = decodeNullableSerializableElement(descriptor, 2, String.serializer(), collectiveName)
                        seenMask = seenMask or 4
                    }
                    // DECODE_DONE ends the loop. Any index outside 0 to 2 throws
                    // SerializationException.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // Any field absent from the input is still null here, and its bit in the mask stays clear.
        return@decodeStructure ResourceNameInfo(seenMask, resourceKey, name, collectiveName)
    }

    /**
     * Returns one nullable String serializer per element, in index order, matching the three
     * descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = String.serializer()
        return arrayOf(serializer.nullable, serializer.nullable, serializer.nullable)
    }
}
