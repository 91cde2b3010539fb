/*
 * Converts AudioMuteAllResponse to and from any kotlinx.serialization format as four elements:
 * muted, time, excludedIds and unmuteRestricted. The descriptor fixes element names and indices,
 * and childSerializers, deserialize and serialize all follow those indices. All three share the
 * lazily built typeSerializers array for the list of strings. Reading records which elements
 * arrived in a bit mask, which is passed to the constructor together with the values.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for AudioMuteAllResponse, written against the kotlinx.serialization plugin API.
 * Element indices 0..3 are the bit positions used in seenFields.
 */
@OptIn(InternalSerializationApi::class)
object AudioMuteAllResponseSerializer : GeneratedSerializer<AudioMuteAllResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Only index 2 holds a serializer, and every reader of this array uses index 2 alone,
        // casting it to a list-of-strings serializer.
        arrayOfNulls<KSerializer<*>>(4).apply {
            this[2] = ListSerializer(String.serializer())
        }
    }

    /**
     *A serial descriptor for this object.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleOfferSDPResponse.AudioMuteAllResponse", this, 4).apply {
            // The true flag marks muted and unmuteRestricted as optional, so input may leave them
            // out; time and excludedIds are not marked optional, even though their values may be
            // null.
            addElement("muted", true)
            addElement("time", false)
            addElement("excludedIds", false)
            addElement("unmuteRestricted", true)
        }

/**
 * The order must match the descriptor indices: indices 0 and 3 are plain Booleans, while time and
 * excludedIds get nullable wrappers so an explicit null is accepted.
 */
override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = typeSerializers

    val timeSerializer = Long.serializer().nullable
    @Suppress("UNCHECKED_CAST")
    val excludedIdsSerializer = (childSerializers[2] as KSerializer<List<String>>).nullable
    val unmuteRestrictedSerializer = Boolean.serializer()

    return arrayOf(
        Boolean.serializer(),
        timeSerializer,
        excludedIdsSerializer,
        unmuteRestrictedSerializer
    )
}
    /**
     * In sequential mode all four elements are read in index order and the mask becomes 15 (bits
     * 1, 2, 4 and 8). Otherwise decodeElementIndex gives indices in input order until -1 ends the
     * loop, and any other index throws SerializationException.
     */
    override fun deserialize(decoder: Decoder): AudioMuteAllResponse {
        val desc = descriptor
        val beginStructure = decoder.beginStructure(desc)
        val childSerializers = typeSerializers
        @Suppress("UNCHECKED_CAST")
        val excludedIdsSerializer = childSerializers[2] as KSerializer<List<String>>

        // Bit mask of the elements that were read
        var seenFields = 0
        // Booleans that never arrive stay false and missing nullable values stay null; for
        // example, input holding only muted and time ends with mask 1 or 2 = 3.
        var muted = false
        var unmuteRestricted = false
        var time: Long? = null
        var excludedIds: List<String>? = null

        if (beginStructure.decodeSequentially()) {
            muted = beginStructure.decodeBooleanElement(desc, 0)
            time = beginStructure.decodeNullableSerializableElement(desc, 1, Long.serializer(), null)
            excludedIds = beginStructure.decodeNullableSerializableElement(desc, 2, excludedIdsSerializer, null)
            unmuteRestricted = beginStructure.decodeBooleanElement(desc, 3)
            seenFields = 15
        } else {
            var reading = true
            while (reading) {
                when (val decodeElementIndex = beginStructure.decodeElementIndex(desc)) {
                    0 -> {
                        muted = beginStructure.decodeBooleanElement(desc, 0)
                        seenFields = 1 or seenFields
                    }

                    1 -> {
                        // Passing the current value as the previous one means a repeated key is
                        // decoded with the earlier result at hand.
                        time = beginStructure.decodeNullableSerializableElement(desc, 1, Long.serializer(), time)
                        seenFields = 2 or seenFields
                    }

                    2 -> {
                        excludedIds = beginStructure.decodeNullableSerializableElement(desc, 2, excludedIdsSerializer, excludedIds)
                        seenFields = 4 or seenFields
                    }

                    3 -> {
                        unmuteRestricted = beginStructure.decodeBooleanElement(desc, 3)
                        seenFields = 8 or seenFields
                    }

                    -1 -> reading = false
                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }

        // endStructure must run after the last element is read and before the object is built.
        beginStructure.endStructure(desc)
        return AudioMuteAllResponse(seenFields, muted, time, excludedIds, unmuteRestricted)
    }

    override fun serialize(encoder: Encoder, value: AudioMuteAllResponse) {
        val desc = descriptor
        val beginStructure = encoder.beginStructure(desc)
        val childSerializers = typeSerializers
        @Suppress("UNCHECKED_CAST")
        val excludedIdsSerializer = childSerializers[2] as KSerializer<List<String>>

        // muted is written only when it is true or the format asks for defaults; with defaults
        // off, false is left out, and reading it back gives false again.
        if (beginStructure.shouldEncodeElementDefault(desc, 0) || value.muted) {
            beginStructure.encodeBooleanElement(desc, 0, value.muted)
        }

        // time and excludedIds are always written, nulls included.
        beginStructure.encodeNullableSerializableElement(desc, 1, Long.serializer(), value.time)
        beginStructure.encodeNullableSerializableElement(desc, 2, excludedIdsSerializer, value.excludedIds)

        if (beginStructure.shouldEncodeElementDefault(desc, 3) || value.unMuteRestricted) {
            beginStructure.encodeBooleanElement(desc, 3, value.unMuteRestricted)
        }

        beginStructure.endStructure(desc)
    }
}
