/*
 * Converts HandleUpdateGlobalPinResponse to and from any kotlinx.serialization format as a
 * structure of five nullable elements: conferenceId, module, userIds, messageTime and
 * actionUserId. The descriptor fixes their names and indices 0 to 4, and childSerializers,
 * deserialize and serialize all address elements by those same indices, so all of them must change
 * together. userIds is the only element whose serializer, a list of strings, is held in the lazily
 * built typeSerializers; the others use the built-in String and Long serializers inline.
 * deserialize records which elements it read in a bit mask and passes that mask to the constructor
 * first.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializes HandleUpdateGlobalPinResponse under the serial name in the descriptor below. All five elements
 * are nullable and required.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleUpdateGlobalPinResponseSerializer: GeneratedSerializer<HandleUpdateGlobalPinResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Only slot 2 (userIds) is filled; the other slots stay null and are never read, because
        // every other element builds its serializer inline.
        arrayOfNulls<KSerializer<*>>(5).apply {
            this[2] = ListSerializer(String.serializer())
        }
    }

    /**
     * The count 5 must match the addElement calls below, whose order assigns indices 0 to 4 that
     * the decode and encode code rely on.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUpdateGlobalPinResponse",
        this,
        5
    ).apply {
        addElement("conferenceId", isOptional = false)
        addElement("module", isOptional = false)
        addElement("userIds", isOptional = false)
        addElement("messageTime", isOptional = false)
        addElement("actionUserId", isOptional = false)
    }

    /**
     * Returns one serializer per element in index order, each wrapped as nullable so a null field
     * is written and read as null rather than rejected.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers: Array<KSerializer<*>?> = typeSerializers
        val stringSerializer: KSerializer<String> = String.serializer()
        return arrayOf(
            stringSerializer.nullable,
            stringSerializer.nullable,
            (childSerializers[2] as KSerializer<List<String>>).nullable,
            Long.serializer().nullable,
            stringSerializer.nullable,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): HandleUpdateGlobalPinResponse {
        // Each variable starts as null, so an element absent from the input stays null and its bit
        // in seen stays clear.
        val compositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers: Array<KSerializer<*>?> = typeSerializers
        var conferenceId: String? = null
        var module: String? = null
        var userIds: List<String>? = null
        var messageTime: Long? = null
        var actionUserId: String? = null
        // Bit mask of the elements that were read
        var seen = 0
        // When the format reports sequential decoding, all five elements are read in index order
        // without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            conferenceId =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
            module = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
            userIds = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, childSerializers[2] as KSerializer<List<String>?>, userIds)
            messageTime =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
            actionUserId =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionUserId)
            // 31 is binary 11111: bits 1, 2, 4, 8 and 16 mark elements 0 to 4 as all present.
            seen = 31
        } else {
            var decoding = true
            while (decoding) {
                // Elements may arrive in any order; each index decodes into its variable and ORs
                // in its bit, e.g. reading only module and messageTime gives 2 or 8 = 10. A
                // repeated index decodes again with the earlier value passed as the previous one,
                // and an index outside 0 to 4 throws SerializationException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }
                    1 -> {
                        module = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), module)
                        seen = seen or 2
                    }
                    2 -> {
                        userIds = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, childSerializers[2] as KSerializer<List<String>?>, userIds)
                        seen = seen or 4
                    }
                    3 -> {
                        messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), messageTime)
                        seen = seen or 8
                    }
                    4 -> {
                        actionUserId = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionUserId)
                        seen = seen or 16
                    }
                    else ->
                        throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // Reached only after the sequential reads or after DECODE_DONE ends the loop; an exception
        // above skips it.
        compositeDecoder.endStructure(descriptor)
        return HandleUpdateGlobalPinResponse(seen, conferenceId, module, userIds, messageTime, actionUserId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: HandleUpdateGlobalPinResponse) {
        // Every element is written in index order whether or not it is null; how a null appears in
        // the output is up to the encoder.
        val compositeEncoder = encoder.beginStructure(descriptor)
        val childSerializers: Array<KSerializer<*>?> = typeSerializers
        val stringSerializer = String.serializer()
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, stringSerializer, value.conferenceId)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1,stringSerializer , value.module)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, childSerializers[2] as KSerializer<List<String>?>, value.userIds)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.messageTime)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, stringSerializer, value.actionUserId)
        compositeEncoder.endStructure(descriptor)
    }
}
