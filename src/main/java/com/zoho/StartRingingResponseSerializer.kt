/*
 * Converts StartRingingResponse to and from kotlinx.serialization formats as a structure of eight
 * nullable elements. The descriptor fixes each element's serial name and index, and
 * childSerializers, deserialize and serialize all rely on that same index order, so reordering one
 * without the others mixes up fields. The EntityIdDto list at index 5 gets its serializer from a
 * lazily built array. Decoding records which elements arrived in a bitmask that goes to the
 * StartRingingResponse constructor along with the values.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object StartRingingResponseSerializer : GeneratedSerializer<StartRingingResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // The array is sized to the eight elements so that indices line up; only slot 5 is filled,
        // and no other slot is read here.
        arrayOfNulls<KSerializer<*>>(8).apply {
            this[5] = ListSerializer(EntityIdDto.serializer())
        }
    }

    /**
     * These serial names are what appear in the encoded form, such as lowercase actionid for the
     * actionId property; the order of the addElement calls sets the indices 0 to 7.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.StartRingingResponse", this@StartRingingResponseSerializer, 8).apply {
            addElement("conferenceId", isOptional = false)
            addElement("conferenceHostId", isOptional = false)
            addElement("module", isOptional = false)
            addElement("title", isOptional = false)
            addElement("messageTime", isOptional = false)
            addElement("target", isOptional = false)
            addElement("connectionType", isOptional = false)
            addElement("actionid", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val `$childSerializers` = typeSerializers
        // Every element is wrapped in nullable, so an explicit null in the input decodes to null
        // instead of failing.
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            (`$childSerializers`[5] as KSerializer<List<EntityIdDto>>).nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): StartRingingResponse {
        val dec = decoder.beginStructure(descriptor)
        val `$childSerializers` = typeSerializers
        // Bit i is set when element i is read; for example, input holding only conferenceId and
        // target gives 1 or 32 = 33.
        var brojac: Int
        var conferenceId: String?
        var conferenceHostId: String?
        var module: String?
        var title: String?
        var messageTime: Long?
        var foo: List<EntityIdDto>?
        var connectionType: String?
        var actionid: String?
        brojac = 0
        conferenceId = null
        conferenceHostId = null
        module = null
        title = null
        messageTime = null
        foo = null
        connectionType = null
        actionid = null
        var loopCondition = true
        // When the format promises every element in order, each is read once by index and the mask
        // becomes 255, all eight bits set.
        if (dec.decodeSequentially()) {
            conferenceId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            conferenceHostId = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            module = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            title = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            messageTime = dec.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), null)
            foo = dec.decodeNullableSerializableElement(descriptor, 5, `$childSerializers`[5] as KSerializer<List<EntityIdDto>>, null)
            connectionType = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            actionid = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
            brojac = 255
        } else {
            while (loopCondition) {
                // Otherwise elements arrive in any order until DECODE_DONE, and an index outside 0
                // to 7 throws SerializationException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.Companion.DECODE_DONE -> loopCondition = false
                    0 -> {
                        // The current value is passed as the previous one, so a repeated key is
                        // decoded against what was read before.
                        conferenceId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        brojac = brojac or 1
                    }
                    1 -> {
                        conferenceHostId = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), conferenceHostId)
                        brojac = brojac or 2
                    }
                    2 -> {
                        module = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                        brojac = brojac or 4
                    }
                    3 -> {
                        title = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), title)
                        brojac = brojac or 8
                    }
                    4 -> {
                        messageTime = dec.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), messageTime)
                        brojac = brojac or 16
                    }
                    5 -> {
                        foo = dec.decodeNullableSerializableElement(descriptor, 5, `$childSerializers`[5] as KSerializer<List<EntityIdDto>>, foo)
                        brojac = brojac or 32
                    }
                    6 -> {
                        connectionType = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), connectionType)
                        brojac = brojac or 64
                    }
                    7 -> {
                        actionid = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), actionid)
                        brojac = brojac or 128
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure closes the structure opened at the start and must follow the last element
        // read.
        dec.endStructure(descriptor)
        return StartRingingResponse(brojac, conferenceId, conferenceHostId, module, title, messageTime, foo, connectionType, actionid)
    }

    /**
     * All eight elements go to the encoder in index order, null or not; whether nulls are written
     * is up to the encoder.
     */
    override fun serialize(encoder: Encoder, value: StartRingingResponse) {
        val enc = encoder.beginStructure(descriptor)
        val `$childSerializers` = typeSerializers
        enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        enc.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.conferenceHostId)
        enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.module)
        enc.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.title)
        enc.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.messageTime)
        // Index 5 comes from the target property, which deserialize reads into the local foo.
        enc.encodeNullableSerializableElement(descriptor, 5, `$childSerializers`[5] as KSerializer<List<EntityIdDto>>, value.target)
        enc.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.connectionType)
        enc.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.actionId)
        enc.endStructure(descriptor)
    }
}
