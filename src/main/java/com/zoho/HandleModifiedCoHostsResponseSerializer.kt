/*
 * Converts HandleModifiedCoHostsResponse to and from a six-element structure with
 * kotlinx.serialization, where every element is nullable and the co-host ids are a list of
 * strings. The descriptor fixes the element names and indices 0 to 5. childSerializers,
 * deserialize and serialize all rely on that same order, so a change to one must be matched in the
 * others. Decoding collects values into locals plus a bit mask of the elements it has seen, and
 * passes the mask to the class constructor first.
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

@OptIn(InternalSerializationApi::class)
object HandleModifiedCoHostsResponseSerializer : GeneratedSerializer<HandleModifiedCoHostsResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Only index 4 holds a serializer. The other slots stay null because those elements use
        // String or Long serializers that are built where they are used.
        arrayOfNulls<KSerializer<*>>(6).apply {
            this[4] = ListSerializer(String.serializer())
        }
    }

    /**
     * These names are the keys a format reads and writes. The key for index 5 is spelled actionid
     * and for index 4 cohostUserIds, whatever the property names are.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleModifiedCoHostsResponse", this, 6).also {
            it.addElement("conferenceId", false)
            it.addElement("actionUserId", false)
            it.addElement("messageTime", false)
            it.addElement("module", false)
            it.addElement("cohostUserIds", false)
            it.addElement("actionid", false)
        }

    /**
     * The array position must equal the descriptor index. The nullable wrapper lets each element
     * carry an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            (typeSerializers[4] as KSerializer<List<String>>).nullable,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): HandleModifiedCoHostsResponse {
        // This shadows the parameter with the composite decoder, so every read below goes through
        // the opened structure.
        val decoder = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        val fieldSerializers = typeSerializers
        var conferenceId: String? = null
        var actionUserId: String? = null
        var messageTime: Long? = null
        var module: String? = null
        var cohostUserIds: List<String>? = null
        var actionid: String? = null
        // When the format reports sequential decoding, all six elements come once and in index
        // order, so each is read directly with no index lookup.
        if (decoder.decodeSequentially()) {
            conferenceId = decoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            // Bits 0 to 5 stand for elements 0 to 5, so setting all six marks every element as
            // present.
            bitMask0 = 0b111111
            actionUserId = decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            messageTime = decoder.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), null)
            module = decoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            cohostUserIds = decoder.decodeNullableSerializableElement(descriptor, 4, fieldSerializers[4] as KSerializer<List<String>>, null)
            actionid = decoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
        } else {
            var flag = true
            while (flag) {
                // Index -1 ends the loop. Each read passes the earlier value as the old value, and
                // each case sets only its own bit. For example, input holding just conferenceId
                // and module ends with a mask of 0b1001, which is 9.
                val index = decoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        flag = false
                    }

                    0 -> {
                        conferenceId = decoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        bitMask0 = bitMask0 or 0b1
                    }

                    1 -> {
                        actionUserId = decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), actionUserId)
                        bitMask0 = bitMask0 or 0b10
                    }

                    2 -> {
                        messageTime = decoder.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), messageTime)
                        bitMask0 = bitMask0 or 0b100
                    }

                    3 -> {
                        module = decoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), module)
                        bitMask0 = bitMask0 or 0b1000
                    }

                    4 -> {
                        cohostUserIds = decoder.decodeNullableSerializableElement(descriptor, 4, fieldSerializers[4] as KSerializer<List<String>>, cohostUserIds)
                        bitMask0 = bitMask0 or 0b10000
                    }

                    5 -> {
                        actionid = decoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), actionid)
                        bitMask0 = bitMask0 or 0b100000
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // This must come after the last read, because formats finish consuming the structure here.
        decoder.endStructure(descriptor)
        // Constructor arguments follow the constructor's order, not the element indices: the mask
        // comes first, then messageTime and the rest.
        return HandleModifiedCoHostsResponse(bitMask0, messageTime, conferenceId, actionUserId, module, actionid, cohostUserIds)
    }

    /**
     * Writes all six elements in index order, nulls included.
     */
    override fun serialize(encoder: Encoder, value: HandleModifiedCoHostsResponse) {
        val output = encoder.beginStructure(descriptor)
        val fieldSerializers = typeSerializers
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.actionUserId)
        output.encodeNullableSerializableElement(descriptor, 2, Long.serializer(), value.messageTime)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.module)
        output.encodeNullableSerializableElement(descriptor, 4, fieldSerializers[4] as KSerializer<List<String>>, value.coHostUserIds)
        output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.actionId)
        output.endStructure(descriptor)
    }
}
