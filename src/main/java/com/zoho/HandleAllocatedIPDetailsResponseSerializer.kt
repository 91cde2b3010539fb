/*
 * Converts HandleAllocatedIPDetailsResponse to and from kotlinx.serialization formats as a
 * structure of six elements, each of them nullable. The descriptor built in init fixes the element
 * names and indices 0 to 5, which childSerializers, deserialize and serialize all share. Only
 * element 1, the string-to-string map, takes its serializer from the lazily built typeSerializers
 * array. Decoding either reads all six elements in order or loops over whatever indices the format
 * reports, and it records each element it sees in a bit mask passed to the constructor. Encoding
 * writes all six elements in index order.
 */
package com.zoho

import kotlinx.serialization.builtins.MapSerializer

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
import kotlinx.serialization.internal.GeneratedSerializer

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object HandleAllocatedIPDetailsResponseSerializer : GeneratedSerializer<HandleAllocatedIPDetailsResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // The array size matches the six descriptor elements; only slot 1 is filled and read, and
        // the other slots stay null.
        arrayOfNulls<KSerializer<*>>(6).apply {
            this[1] = MapSerializer(String.serializer(), String.serializer())
        }
    }

    override val descriptor: SerialDescriptor

    init {
        // The string is the serial name the descriptor reports, and 6 is the element count that
        // the addElement calls below must fill.
        val pluginGeneratedSerialDescriptor = GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleAllocatedIPDetailsResponse",
            this,
            6
        )
        // The order of these calls defines the indices 0 to 5 used by every decode and encode
        // call, and the false argument declares each element non-optional in the descriptor.
        pluginGeneratedSerialDescriptor.addElement("conferenceId", false)
        pluginGeneratedSerialDescriptor.addElement("addressMap", false)
        pluginGeneratedSerialDescriptor.addElement("module", false)
        pluginGeneratedSerialDescriptor.addElement("userId", false)
        pluginGeneratedSerialDescriptor.addElement("messageTime", false)
        pluginGeneratedSerialDescriptor.addElement("actionid", false)
        descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * The serializers are returned in descriptor index order, and each is wrapped as nullable so
     * that a null in the input decodes to null instead of failing.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = typeSerializers
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer.nullable,
            (serializers[1] as KSerializer<Map<String, String>>).nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            Long.serializer().nullable,
            stringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): HandleAllocatedIPDetailsResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = typeSerializers
        var conferenceId: String? = null
        var addressMap: Map<String, String>? = null
        var module: String? = null
        var userId: String? = null
        var messageTime: Long? = null
        var actionid: String? = null
        var seen: Int
        // The sequential path is taken when the format promises every element in index order. Each
        // element is then read exactly once without asking for indices, and seen is set to 63
        // (binary 111111), marking all six as present.
        if (compositeDecoder.decodeSequentially()) {
            val stringSerializer = String.serializer()
            // Null is passed as the previous value because nothing has been decoded yet on this
            // path.
            conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null)
            addressMap = compositeDecoder.decodeNullableSerializableElement(
                descriptor, 1, serializers[1] as KSerializer<Map<String, String>>, null
            )
            module = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null)
            userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null)
            messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), null)
            actionid = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null)
            seen = 63
        } else {
            // On this path the format reports indices in any order until DECODE_DONE, and each
            // element sets its own bit: conferenceId 1, addressMap 2, module 4, userId 8,
            // messageTime 16, actionid 32. For example, input holding only conferenceId and
            // messageTime leaves seen = 1 | 16 = 17, and the other four fields stay null.
            seen = 0
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // The current value is passed as the previous one, so if the same index
                        // appears again, the decoder receives what was already read.
                        conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seen = seen or 1
                    }
                    1 -> {
                        addressMap = compositeDecoder.decodeNullableSerializableElement(
                            descriptor, 1, serializers[1] as KSerializer<Map<String, String>>, addressMap
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        module = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                        seen = seen or 4
                    }
                    3 -> {
                        userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                        seen = seen or 8
                    }
                    4 -> {
                        messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), messageTime)
                        seen = seen or 16
                    }
                    5 -> {
                        actionid = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), actionid)
                        seen = seen or 32
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure is called only after every element read, which closes the structure opened
        // above.
        compositeDecoder.endStructure(descriptor)
        // Absent elements are still null here; the seen mask passed first records which elements
        // actually appeared in the input.
        return HandleAllocatedIPDetailsResponse(seen, conferenceId, addressMap, module, userId, messageTime, actionid)
    }

    /**
     * Every element is written in index order, and null values go to the nullable serializers
     * instead of being skipped.
     */
    override fun serialize(encoder: Encoder, value: HandleAllocatedIPDetailsResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        val serializers = typeSerializers
        val stringSerializer = String.serializer()
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, stringSerializer, value.conferenceId)
        compositeEncoder.encodeNullableSerializableElement(
            descriptor, 1, serializers[1] as KSerializer<Map<String, String>>, value.addressMap
        )
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.module)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, stringSerializer, value.userId)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.messageTime)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, stringSerializer, value.actionId)
        compositeEncoder.endStructure(descriptor)
    }
}
