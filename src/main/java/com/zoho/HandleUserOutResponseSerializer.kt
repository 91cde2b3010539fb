/*
 * Converts HandleUserOutResponse to and from kotlinx.serialization formats as a structure of ten
 * nullable elements. The descriptor fixes each element's wire name and index, childSerializers
 * supplies the serializer for each index, and deserialize and serialize read and write values at
 * those same indices. Decoding either reads all ten in order or loops over whatever indices the
 * format yields. It records in a bitmask which elements were seen and passes that mask with the
 * values to the HandleUserOutResponse constructor.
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
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for HandleUserOutResponse. Element indices 0..9 are fixed by the order of addElement
 * calls below, and childSerializers, deserialize and serialize must all use those same indices.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object HandleUserOutResponseSerializer : GeneratedSerializer<HandleUserOutResponse> {

    /**
     * The first argument is the serial name formats report for this type, and 10 is the element
     * count, which must match the number of addElement calls that follow.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUserOutResponse",
        this,
        10
    ).apply {

        // These keys are the wire names, so endreason and actionid stay lowercase in the input and
        // output while serialize reads value.endReason and value.actionId.
        addElement("conferenceId", isOptional = false)
        addElement("messageTime", isOptional = false)
        addElement("userName", isOptional = false)
        addElement("userId", isOptional = false)
        addElement("module", isOptional = false)
        addElement("actionUserId", isOptional = false)
        addElement("endreason", isOptional = false)
        addElement("previousHost", isOptional = false)
        addElement("assignedHost", isOptional = false)
        addElement("actionid", isOptional = false)
    }

    /**
     * Position 1 is Long, position 6 is Int, positions 7 and 8 use ParticipantAclSerializer and
     * the rest are String. Each is wrapped as nullable so a null can be written or read at any
     * index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {

        return arrayOf(

            String.serializer().nullable,

            Long.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            String.serializer().nullable,

            Int.serializer().nullable,

            ParticipantAclSerializer.nullable,

            ParticipantAclSerializer.nullable,

            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): HandleUserOutResponse {

        // Every element read happens between this beginStructure and the endStructure further
        // down, on the same descriptor.
        val compositeDecoder = decoder.beginStructure(descriptor)

        // Every field starts null, so any element the input leaves out stays null in the result.
        var conferenceId: String? = null

        var messageTime: Long? = null

        var userName: String? = null

        var userId: String? = null

        var module: String? = null

        var actionUserId: String? = null

        var endreason: Int? = null

        var previousHost: ParticipantAcl? = null

        var assignedHost: ParticipantAcl? = null

        var actionid: String? = null

        // Bit i is set once element i has been decoded; for example, input holding only
        // conferenceId and userId gives 1 or 8 = 9.
        var bitMask0 = 0

        // Formats that report sequential decoding supply elements in descriptor order with none
        // missing, so all ten are read without asking for indices, and the mask becomes 1023, the
        // ten low bits.
        if (compositeDecoder.decodeSequentially()) {

            conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)

            messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)

            userName = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)

            userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)

            module = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)

            actionUserId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)

            endreason = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), null)

            previousHost = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, ParticipantAclSerializer, null)

            assignedHost = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, ParticipantAclSerializer, null)

            actionid = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)

            // all ten elements present
            bitMask0 = 1023
        } else {

            var decodingFinished = false

            // Otherwise indices arrive in whatever order the input holds them and some may never
            // appear, so the loop keeps asking until DECODE_DONE.
            while (!decodingFinished) {

                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {

                    CompositeDecoder.DECODE_DONE -> {
                        decodingFinished = true
                    }

                    0 -> {
                        // The current value is passed as the previous one, so if the key repeats,
                        // the later value replaces it and the bit stays set.
                        conferenceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        bitMask0 = bitMask0 or (1 shl 0)
                    }

                    1 -> {
                        messageTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                        bitMask0 = bitMask0 or (1 shl 1)
                    }

                    2 -> {
                        userName = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), userName)
                        bitMask0 = bitMask0 or (1 shl 2)
                    }

                    3 -> {
                        userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                        bitMask0 = bitMask0 or (1 shl 3)
                    }

                    4 -> {
                        module = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), module)
                        bitMask0 = bitMask0 or (1 shl 4)
                    }

                    5 -> {
                        actionUserId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), actionUserId)
                        bitMask0 = bitMask0 or (1 shl 5)
                    }

                    6 -> {
                        endreason = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), endreason)
                        bitMask0 = bitMask0 or (1 shl 6)
                    }

                    7 -> {
                        previousHost = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, ParticipantAclSerializer, previousHost)
                        bitMask0 = bitMask0 or (1 shl 7)
                    }

                    8 -> {
                        assignedHost = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, ParticipantAclSerializer, assignedHost)
                        bitMask0 = bitMask0 or (1 shl 8)
                    }

                    9 -> {
                        actionid = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), actionid)
                        bitMask0 = bitMask0 or (1 shl 9)
                    }

                    else -> {
                        // An index outside 0..9 means the format produced an element this
                        // descriptor does not have, and decoding aborts here without reaching
                        // endStructure.
                        throw SerializationException("An unknown field for index " + index)
                    }
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // The mask goes first, followed by the ten values in index order, matching the
        // constructor's parameter order.
        return HandleUserOutResponse(
            bitMask0,
            conferenceId,
            messageTime,
            userName,
            userId,
            module,
            actionUserId,
            endreason,
            previousHost,
            assignedHost,
            actionid
        )
    }

    /**
     * Every element is handed to the encoder in index order even when null; whether a null is
     * actually written is left to the format.
     */
    override fun serialize(encoder: Encoder, value: HandleUserOutResponse) {

        val compositeEncoder = encoder.beginStructure(descriptor)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.userName)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userId)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.module)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.actionUserId)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.endReason)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 7, ParticipantAclSerializer, value.previousHost)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 8, ParticipantAclSerializer, value.assignedHost)

        compositeEncoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.actionId)

        compositeEncoder.endStructure(descriptor)
    }
}
