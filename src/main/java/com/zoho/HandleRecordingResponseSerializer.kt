/*
 * Converts RecordingEvent to and from any kotlinx.serialization format as six elements:
 * actionUserId, recordingId, conferenceId, messageTime, reason and actionid. The descriptor sets
 * names and indices, childSerializers gives a nullable serializer for each index, and deserialize
 * and serialize follow the same indices in the same order. Reading tracks which elements arrived
 * in a bit mask, which becomes the first argument of the RecordingEvent constructor.
 */
package com.zoho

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
object HandleRecordingResponseSerializer : GeneratedSerializer<RecordingEvent> {
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleRecordingResponse", this, 6).apply {
            // No element is marked optional. The last key is spelled actionid in lower case, and
            // that exact key is what the format reads and writes.
            addElement("actionUserId", false)
            addElement("recordingId", false)
            addElement("conferenceId", false)
            addElement("messageTime", false)
            addElement("reason", false)
            addElement("actionid", false)
        }

/**
 * Every element is nullable, so each index accepts an explicit null; the order must match the
 * descriptor indices.
 */
override fun childSerializers(): Array<KSerializer<*>> {
    val stringNullable = String.serializer().nullable
    val longNullable = Long.serializer().nullable
    val intNullable = Int.serializer().nullable

    return arrayOf(
        stringNullable, // actionUserId
        stringNullable, // recordingId
        stringNullable, // conferenceId
        longNullable,   // messageTime
        intNullable,    // reason
        stringNullable  // actionid
    )
}
    /**
     * In sequential mode all six elements are read in index order and the mask becomes 63, with
     * every bit from 1 to 32 set. Otherwise decodeElementIndex drives the loop in input order
     * until -1, and any other index throws SerializationException.
     */
    override fun deserialize(decoder: Decoder): RecordingEvent {
        val desc = descriptor
        val beginStructure = decoder.beginStructure(desc)
        val stringSerializer = String.serializer()
        // Each value stays null if its element never arrives.
        var actionUserId: String? = null
        var recordingId: String? = null
        var conferenceId: String? = null
        var actionId: String? = null
        // Bit mask of the elements that were read
        var seenFields = 0
        var messageTime: Long? = null
        var reason: Int? = null

        if (beginStructure.decodeSequentially()) {
            actionUserId = beginStructure.decodeNullableSerializableElement(desc, 0, stringSerializer, null)
            recordingId = beginStructure.decodeNullableSerializableElement(desc, 1, stringSerializer, null)
            conferenceId = beginStructure.decodeNullableSerializableElement(desc, 2, stringSerializer, null)
            messageTime = beginStructure.decodeNullableSerializableElement(desc, 3, Long.serializer(), null)
            reason = beginStructure.decodeNullableSerializableElement(desc, 4, Int.serializer(), null)
            actionId = beginStructure.decodeNullableSerializableElement(desc, 5, stringSerializer, null)
            seenFields = 63
        } else {
            var reading = true
            while (reading) {
                // Mask bits follow the index: actionUserId 1, recordingId 2, conferenceId 4,
                // messageTime 8, reason 16, actionId 32. Input with only recordingId and reason
                // gives 2 or 16 = 18.
                when (val decodeElementIndex = beginStructure.decodeElementIndex(desc)) {
                    0 -> {
                        // Passing the current value as the previous one means a repeated key is
                        // decoded with the earlier result at hand.
                        actionUserId = beginStructure.decodeNullableSerializableElement(desc, 0, stringSerializer, actionUserId)
                        seenFields = 1 or seenFields
                    }
                    1 -> {
                        recordingId = beginStructure.decodeNullableSerializableElement(desc, 1, stringSerializer, recordingId)
                        seenFields = 2 or seenFields
                    }
                    2 -> {
                        conferenceId = beginStructure.decodeNullableSerializableElement(desc, 2, stringSerializer, conferenceId)
                        seenFields = 4 or seenFields
                    }
                    3 -> {
                        messageTime = beginStructure.decodeNullableSerializableElement(desc, 3, Long.serializer(), messageTime)
                        seenFields = seenFields or 8
                    }
                    4 -> {
                        reason = beginStructure.decodeNullableSerializableElement(desc, 4, Int.serializer(), reason)
                        seenFields = seenFields or 16
                    }
                    5 -> {
                        actionId = beginStructure.decodeNullableSerializableElement(desc, 5, stringSerializer, actionId)
                        seenFields = seenFields or 32
                    }
                    -1 -> reading = false
                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }

        beginStructure.endStructure(desc)
        // The constructor takes reason and messageTime before the three string ids, which is not
        // descriptor order, so keep this argument order if either side changes.
        return RecordingEvent(seenFields, reason, messageTime, actionUserId, recordingId, conferenceId, actionId)
    }

/**
 * All six elements are written every time, nulls included, in index order and with no default
 * check.
 */
override fun serialize(encoder: Encoder, value: RecordingEvent) {

    val desc = descriptor
    val beginStructure = encoder.beginStructure(desc)
    val stringSerializer = String.serializer()
    beginStructure.encodeNullableSerializableElement(desc, 0, stringSerializer, value.actionUserId)
    beginStructure.encodeNullableSerializableElement(desc, 1, stringSerializer, value.recordingId)
    beginStructure.encodeNullableSerializableElement(desc, 2, stringSerializer, value.conferenceId)
    beginStructure.encodeNullableSerializableElement(desc, 3, Long.serializer(), value.messageTime)
    beginStructure.encodeNullableSerializableElement(desc, 4, Int.serializer(), value.reason)
    beginStructure.encodeNullableSerializableElement(desc, 5, stringSerializer, value.actionId)
    beginStructure.endStructure(desc)
   }
}
