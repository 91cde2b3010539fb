/*
 * Converts RTCPLog to and from an eight-field structure keyed by short lowercase serial names such
 * as actionid and ctime. serialize writes every field in index order. deserialize reads all fields
 * in one ordered pass when the decoder allows it, or loops over whichever indices the input
 * supplies. Enum-typed fields go through EnumValueSerializer and are cast back to SubCategory or
 * LogLevel, and the three additional-info fields are nullable.
 */
package com.zoho

import kotlinx.serialization.SerializationException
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

/**
 * Serializer for RTCPLog. Every member addresses fields by index 0–7, so the descriptor,
 * childSerializers, deserialize and serialize must agree on that order.
 */
@OptIn(InternalSerializationApi::class)
internal object RTCPLogSerializer : GeneratedSerializer<RTCPLog> {
    /**
     * The serial name and the eight element names fix the wire keys; all are marked non-optional,
     * and their order defines indices 0–7.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.logging.RTCPLog", this, 8).apply {
        addElement("actionid", isOptional = false)
        addElement("subcategory", isOptional = false)
        addElement("sessionid", isOptional = false)
        addElement("message", isOptional = false)
        addElement("ctime", isOptional = false)
        addElement("addinfo1", isOptional = false)
        addElement("addinfo2", isOptional = false)
        addElement("addinfo3", isOptional = false)
    }

    /**
     * Positions match the descriptor indices; 1 and 3 share EnumValueSerializer, and 5–7 are
     * wrapped as nullable so null is a legal value.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        EnumValueSerializer,
        String.serializer(),
        EnumValueSerializer,
        Long.serializer(),
        Int.serializer().nullable,
        AdditionalInfo2Serializer.nullable,
        AdditionalInfo3Serializer.nullable
    )

    override fun deserialize(decoder: Decoder): RTCPLog = decoder.decodeStructure(descriptor) {
        // Defaults used when an element never arrives: 0 for the two longs and null for everything
        // else.
        var actionId = 0L
        var subCategory: SubCategory? = null
        var sessionId: String? = null
        var message: LogLevel? = null
        var ctime = 0L
        var addInfo1: Int? = null
        var addInfo2: TextValue? = null
        var addInfo3: LabelValue? = null
        // Bit i records that index i was decoded; for example, reading only indices 0 and 2 leaves
        // 0x05.
        var setFieldFlags = 0
        // Sequential mode reads each index exactly once in order, so there is no index loop.
        if (decodeSequentially()) {
            actionId = decodeLongElement(descriptor, index = 0)
            // The enum serializer's result is cast, so a value of another type fails here with
            // ClassCastException.
            subCategory = decodeSerializableElement(descriptor, index = 1, deserializer = EnumValueSerializer, previousValue = null) as SubCategory
            sessionId = decodeStringElement(descriptor, index = 2)
            message = decodeSerializableElement(descriptor, index = 3, deserializer = EnumValueSerializer, previousValue = null) as LogLevel
            ctime = decodeLongElement(descriptor, index = 4)
            addInfo1 = decodeNullableSerializableElement(descriptor, index = 5, deserializer = Int.serializer(), previousValue = null)
            addInfo2 = decodeNullableSerializableElement(descriptor, index = 6, deserializer = AdditionalInfo2Serializer, previousValue = null)
            addInfo3 = decodeNullableSerializableElement(descriptor, index = 7, deserializer = AdditionalInfo3Serializer, previousValue = null)
            // All eight bits, 0x01 through 0x80, are set at once because every element was read.
            setFieldFlags = setFieldFlags or 0xff
        } else {
            // Otherwise elements may arrive in any order. Loop until DECODE_DONE; an index outside
            // 0–7 throws SerializationException.
            while (true) {
                // Each call returns the next index present in the input, or DECODE_DONE once the
                // structure ends.
                val index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        actionId = decodeLongElement(descriptor, index = 0)
                        setFieldFlags = setFieldFlags or 0x01
                    }

                    1 -> {
                        // The earlier value is passed as previousValue, so a repeated index gives
                        // the decoder the prior result. The last occurrence is the one kept.
                        subCategory = decodeSerializableElement(descriptor, index = 1, deserializer = EnumValueSerializer, previousValue = subCategory) as SubCategory
                        setFieldFlags = setFieldFlags or 0x02
                    }

                    2 -> {
                        sessionId = decodeStringElement(descriptor, index = 2)
                        setFieldFlags = setFieldFlags or 0x04
                    }

                    3 -> {
                        message = decodeSerializableElement(descriptor, index = 3, deserializer = EnumValueSerializer, previousValue = message) as LogLevel
                        setFieldFlags = setFieldFlags or 0x08
                    }

                    4 -> {
                        ctime = decodeLongElement(descriptor, index = 4)
                        setFieldFlags = setFieldFlags or 0x10
                    }

                    5 -> {
                        // A nullable element may decode to null even when present, yet its flag
                        // bit is still set.
                        addInfo1 = decodeNullableSerializableElement(descriptor, index = 5, deserializer = Int.serializer(), previousValue = addInfo1)
                        setFieldFlags = setFieldFlags or 0x20
                    }

                    6 -> {
                        addInfo2 = decodeNullableSerializableElement(descriptor, index = 6, deserializer = AdditionalInfo2Serializer, previousValue = addInfo2)
                        setFieldFlags = setFieldFlags or 0x40
                    }

                    7 -> {
                        addInfo3 = decodeNullableSerializableElement(descriptor, index = 7, deserializer = AdditionalInfo3Serializer, previousValue = addInfo3)
                        setFieldFlags = setFieldFlags or 0x80
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // A missing subcategory, sessionid or message makes the !! throw NullPointerException.
        // Missing actionid or ctime becomes 0, and a missing addinfo stays null.
        RTCPLog(
            actionId = actionId,
            subCategory = subCategory!!,
            sessionId = sessionId!!,
            message = message!!,
            createdTime = ctime,
            additionalInfo1 = addInfo1,
            additionalInfo2 = addInfo2,
            additionalInfo3 = addInfo3
        )
    }

    /**
     * Writes all eight elements whatever their values; a null addinfo is written as an explicit
     * null through the nullable element call.
     */
    override fun serialize(encoder: Encoder, value: RTCPLog) = encoder.encodeStructure(descriptor) {
        encodeLongElement(descriptor, index = 0, value = value.actionId)
        encodeSerializableElement(descriptor, index = 1, serializer = EnumValueSerializer, value = value.subCategory)
        encodeStringElement(descriptor, index = 2, value = value.sessionId)
        encodeSerializableElement(descriptor, index = 3, serializer = EnumValueSerializer, value = value.message)
        encodeLongElement(descriptor, index = 4, value = value.createdTime)
        encodeNullableSerializableElement(descriptor, index = 5, serializer = Int.serializer(), value = value.additionalInfo1)
        encodeNullableSerializableElement(descriptor, index = 6, serializer = AdditionalInfo2Serializer, value = value.additionalInfo2)
        encodeNullableSerializableElement(descriptor, index = 7, serializer = AdditionalInfo3Serializer, value = value.additionalInfo3)
    }
}
