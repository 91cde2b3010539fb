/*
 * Converts a meeting status message to and from a seven-element structure under
 * kotlinx.serialization's generated-serializer contract. The descriptor fixes element names and
 * indices. childSerializers exposes the per-element serializers, and deserialize and serialize
 * both walk the same indices 0 to 6. Every element is nullable, so absent or null fields become
 * null rather than errors. The bit mask of decoded elements is passed to the message constructor
 * along with the values.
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
object HandleJoinRequestResponseSerializer : GeneratedSerializer<MeetingStatusMessage> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Only slot 4, the list of user ids, needs a built serializer; the other slots stay null
        // and are never read.
        arrayOfNulls<KSerializer<*>>(7).apply {
            this[4] = ListSerializer(String.serializer())
        }
    }

        /**
         * Element order here defines the indices used everywhere below, so inserting or reordering
         * one means changing every index and mask bit in this object. The wire name of element 6
         * is the lowercase actionid, while the Kotlin value is actionId.
         */
        override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleJoinRequestResponse",
            this,
            7
        ).apply {
            addElement("conferenceId", isOptional = false)
            addElement("currentStatus", isOptional = false)
            addElement("messageTime", isOptional = false)
            addElement("module", isOptional = false)
            addElement("userIds", isOptional = false)
            addElement("userId", isOptional = false)
            addElement("actionid", isOptional = false)
        }

        /**
         * Each element is wrapped in nullable, matching the nullable decode and encode calls
         * below.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val childSerializers = typeSerializers
            return arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                Long.serializer().nullable,
                String.serializer().nullable,
                (childSerializers[4] as KSerializer<List<String>>).nullable,
                String.serializer().nullable,
                String.serializer().nullable
            )
        }

        override fun deserialize(decoder: Decoder): MeetingStatusMessage {
            val compositeDecoder = decoder.beginStructure(descriptor)
            val childSerializers = typeSerializers
            // Bit mask of the elements that were read
            var seen = 127
            var conferenceId : String? = null
            var currentStatus : String? = null
            var messageTime : Long? = null
            var module : String? = null
            var userIds : List<String>? = null
            var userId : String? = null
            var actionId : String? = null
            // In sequential mode the format delivers elements in index order, so each is read once
            // without consulting decodeElementIndex.
            if (compositeDecoder.decodeSequentially()) {
                conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                currentStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), null)
                module = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                userIds = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, (childSerializers[4] as KSerializer<List<String>>), null)
                userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                actionId = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            } else {
                var reading = true
                // Here the mask is rebuilt from zero, one bit per element actually present; input
                // holding only conferenceId and messageTime ends with 1 or 4 = 5.
                seen = 0
                while (reading){
                    val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                    when (decodeElementIndex) {
                        -1 -> reading = false
                        0 -> {
                            // The current value is passed as the previous value, so a repeated key
                            // decodes with the earlier result available to the serializer.
                            conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                            seen = seen or 1
                        }
                        1 -> {
                            currentStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), currentStatus)
                            seen = seen or 2
                        }
                        2 -> {
                            messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), messageTime)
                            seen = seen or 4
                        }
                        3 -> {
                            module = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), module)
                            seen = seen or 8
                        }
                        4 -> {
                            userIds = compositeDecoder.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                (childSerializers[4] as KSerializer<List<String>>),
                                userIds
                            )
                            seen = seen or 16
                        }
                        5 -> {
                            userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), userId)
                            seen = seen or 32
                        }
                        6 -> {
                            actionId = compositeDecoder.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                String.serializer(),
                                actionId
                            )
                            seen = seen or 64
                        }
                        else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                    }
                }
            }
            // endStructure must follow the last element read so the format can consume the end of
            // the structure.
            compositeDecoder.endStructure(descriptor)
            // The constructor takes the mask first and the fields in an order that differs from
            // the element indices, so these arguments cannot be matched to indices by position.
            return MeetingStatusMessage(seen,
                messageTime, conferenceId, currentStatus, module, userId, actionId, userIds)
        }

        override fun serialize(encoder: Encoder, value: MeetingStatusMessage) {
            val descriptor = descriptor
            val compositeEncoder = encoder.beginStructure(descriptor)
            val childSerializers = typeSerializers
            // All seven elements are written in index order whether or not their values are null.
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.currentStatus)
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Long.serializer(), value.messageTime)
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.module)
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, (childSerializers[4] as KSerializer<List<String>>), value.userIds)
            compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.userId)
            compositeEncoder.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.actionId)
            compositeEncoder.endStructure(descriptor)
        }
    }
