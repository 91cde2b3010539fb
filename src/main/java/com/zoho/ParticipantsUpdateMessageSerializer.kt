/*
 * Converts ParticipantsUpdateMessage to and from a five-key structure: conferenceid, messageTime,
 * module, participants and actionid. Each key holds a nullable value. Decoding collects the keys
 * into local variables and sets one mask bit per key read. After the structure is closed, the mask
 * must equal 31 (all five bits) before the message is built. Encoding writes all five keys in
 * index order, nulls included.
 */
package com.zoho

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonArray

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object ParticipantsUpdateMessageSerializer :
    GeneratedSerializer<ParticipantsUpdateMessage> {
    /**
     * Element indices 0 to 4 fixed here are the indices used by childSerializers, deserialize and
     * serialize, so reordering one requires reordering all.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleNewUserCreationResponse",
            this,
            5
        ).also {
            // Every key is marked not optional, so each must be present, though its value may be
            // null.
            it.addElement("conferenceid", false)
            it.addElement("messageTime", false)
            it.addElement("module", false)
            it.addElement("participants", false)
            it.addElement("actionid", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Serializers are listed in element-index order: String, Long, String, JsonArray, String.
        return arrayOf(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            JsonArray.serializer().nullable,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): ParticipantsUpdateMessage {
        val descriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were read
        var index: Int
        var actionId: String? = null
        var participants: JsonArray? = null
        var module: String? = null
        var messageTime: Long? = null
        var conferenceId: String? = null
        // In sequential mode, all five elements are read in declared order and the mask is set
        // straight to 31 without per-key bits.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                null as String?
            )
            messageTime = input.decodeNullableSerializableElement(
                descriptor,
                1,
                Long.serializer(),
                null as Long?
            )
            module =
                input.decodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer(),
                    null as String?
                )
            participants =
                input.decodeNullableSerializableElement(
                    descriptor,
                    3,
                    JsonArray.serializer(),
                    null as JsonArray?
                )
            actionId = input.decodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                null as String?
            )
            // 31 is binary 11111, one bit for each of the five elements.
            index = 31
        } else {
            var local = true
            index = 0
            // Keys may arrive in any order. Each index branch decodes its element and ORs in its
            // own bit until DECODE_DONE (-1) arrives.
            while (local) {
                when (val decodeElementIndex: Int = input.decodeElementIndex(descriptor)) {
                    -1 -> local = false
                    0 -> {
                        // Each branch passes the earlier value as the previous value, so a
                        // repeated key is decoded again into the same variable.
                        conferenceId = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            conferenceId
                        )
                        // Bits follow the element index as 1 shl index: conferenceid 1,
                        // messageTime 2, module 4, participants 8, actionid 16.
                        index = index or 1
                    }

                    1 -> {
                        messageTime = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            Long.serializer(),
                            messageTime
                        )
                        index = index or 2
                    }

                    2 -> {
                        module = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            String.serializer(),
                            module
                        )
                        index = index or 4
                    }

                    3 -> {
                        participants =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                JsonArray.serializer(),
                                participants
                            )
                        index = index or 8
                    }

                    4 -> {
                        actionId = input.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer(),
                            actionId
                        )
                        index = index or 16
                    }

                    else -> throw SerializationException("An unknown field for index $decodeElementIndex")
                }
            }
        }
        // The structure is closed before validation, so the whole object has been consumed before
        // a missing-field error is raised.
        input.endStructure(descriptor)
        // All elements are required
        if (index != 31) {
            // For example, if every key except participants was seen, the mask is 1+2+4+16 = 23.
            // Since 23 is not 31, this throws and reports participants as missing.
            throwMissingFieldException(index, 31, descriptor)
        }
        // Arguments follow element-index order, not the order the locals were declared.
        return ParticipantsUpdateMessage(conferenceId, messageTime, module, participants, actionId)
    }

    override fun serialize(encoder: Encoder, value: ParticipantsUpdateMessage) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Conference id and action id are read through getter methods, while the other three
        // fields are read as properties.
        output.encodeNullableSerializableElement(
            descriptor,
            0,
            String.serializer(),
            value.getConferenceId()
        )
        output.encodeNullableSerializableElement(
            descriptor,
            1,
            Long.serializer(),
            value.messageTime
        )
        output.encodeNullableSerializableElement(
            descriptor,
            2,
            String.serializer(),
            value.module
        )
        output.encodeNullableSerializableElement(
            descriptor,
            3,
            JsonArray.serializer(),
            value.participants
        )
        output.encodeNullableSerializableElement(
            descriptor,
            4,
            String.serializer(),
            value.getActionId()
        )
        // All five keys are written unconditionally, so the output always satisfies the mask check
        // in deserialize.
        output.endStructure(descriptor)
    }

}
