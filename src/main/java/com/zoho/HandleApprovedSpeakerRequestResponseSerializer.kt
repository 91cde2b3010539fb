/*
 * Converts ApprovedUserEvent to and from a structured format as six elements, each of which may be
 * null. The descriptor fixes each element's name and index, and deserialize, serialize and
 * childSerializers all address the elements by those same indices 0 to 5, so the three must change
 * together. Decoding either reads every element in order or loops over whatever indices the
 * decoder reports. Each element found is recorded in a bit mask that is handed to the
 * ApprovedUserEvent constructor along with the values.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object HandleApprovedSpeakerRequestResponseSerializer : GeneratedSerializer<ApprovedUserEvent> {
    /**
     * The count 6 matches the six addElement calls below, and the order of those calls gives each
     * name its index, so reordering them would map names onto the wrong variables in deserialize
     * and serialize.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleApprovedSpeakerRequestResponse",
            this,
            6
        )
            .apply {
                addElement("conferenceId", isOptional = false)
                addElement("messageTime", isOptional = false)
                addElement("module", isOptional = false)
                addElement("approvedUserId", isOptional = false)
                addElement("stageUserId", isOptional = false)
                // The serialized name is the lower-case "actionid", while the Kotlin variable and
                // property are actionId.
                addElement("actionid", isOptional = false)
            }

    /**
     * Builds an ApprovedUserEvent from one structure; missing elements stay null and their bits in
     * seen stay clear.
     */
    override fun deserialize(decoder: Decoder): ApprovedUserEvent {
        val descriptor = descriptor

        // Call `beginStructure` on `decoder` to get a `CompositeDecoder` for the fields of this class.
        val inputClassDecoder = decoder.beginStructure(descriptor)

        // variables to hold the values of each deserialized field
        var conferenceId: String? = null
        var messageTime: Long? = null
        var module: String? = null
        var approvedUserId: String? = null
        var stageUserId: Long? = null
        var actionId: String? = null
        // bit mask of the fields that were read
        var seen = 0

        // When the decoder reports sequential decoding, all six elements are read in index order
        // with no index lookups, and every one counts as present.
        if (inputClassDecoder.decodeSequentially()) {
            // decode each of the fields of this class in order (values can be null)
            conferenceId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 0, String.serializer(), null
            )
            messageTime = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 1, Long.serializer(), null
            )
            module = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 2, String.serializer(), null
            )
            approvedUserId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 3, String.serializer(), null
            )
            stageUserId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 4, Long.serializer(), null
            )
            actionId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 5, String.serializer(), null
            )
            // 63 is 0b111111, one bit for each of the six elements.
            seen = 63
        } else {
            // Keyed path: elements may arrive in any order or be absent. Each branch passes the
            // value read so far as the previous value and sets bit 1 shl index, so a repeated key
            // replaces the field while its bit stays set. Any index other than -1 and 0 to 5
            // throws SerializationException. For example, input holding only conferenceId and
            // module ends with seen = 1 or 4 = 5.
            while (true) {
                // Call `decodeElementIndex` until `CompositeDecoder.DECODE_DONE` value is received
                when (val index = inputClassDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> {
                        conferenceId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 0, String.serializer(), conferenceId
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        messageTime = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 1, Long.serializer(), messageTime
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        module = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 2, String.serializer(), module
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        approvedUserId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 3, String.serializer(), approvedUserId
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        stageUserId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 4, Long.serializer(), stageUserId
                        )
                        seen = seen or 0x10
                    }
                    5 -> {
                        actionId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 5, String.serializer(), actionId
                        )
                        seen = seen or 0x20
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure must follow the last read and come before the object is built, so that the
        // decoder leaves this structure before the caller continues.
        inputClassDecoder.endStructure(descriptor)
        // seen goes first, then the six values in descriptor index order.
        return ApprovedUserEvent(
            seen,
            conferenceId,
            messageTime,
            module,
            approvedUserId,
            stageUserId,
            actionId
        )
    }

    /**
     * Writes all six elements in index order, null values included, using the same serializer for
     * each index as deserialize and childSerializers.
     */
    override fun serialize(encoder: Encoder, value: ApprovedUserEvent) {
        val descriptor = descriptor

        // Call `beginStructure` on `encoder`
        // It returns an `CompositeEncoder` that encodes the class and its sub objects (if they exist)
        val outputClassEncoder: CompositeEncoder = encoder.beginStructure(descriptor)

        // Call `encodeXxxElement()` on `outputClassEncoder` to eventually encode each field of the class in the `encoder` encoder
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 0, String.serializer(), value.conferenceId
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 1, Long.serializer(), value.messageTime
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 2, String.serializer(), value.module
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 3, String.serializer(), value.approvedUserId
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 4, Long.serializer(), value.stageUserId
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 5, String.serializer(), value.actionId
        )

        // Call `endStructure` on `outputClassEncoder`
        outputClassEncoder.endStructure(descriptor)
    }

    /**
     * Lists the nullable serializer for each index in descriptor order. Every slot of the six-slot
     * array is filled before the unchecked cast, so no null reaches the caller; adding an element
     * means enlarging the array too.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val result = arrayOfNulls<KSerializer<*>>(6)
        result[0] = String.serializer().nullable
        result[1] = Long.serializer().nullable
        result[2] = String.serializer().nullable
        result[3] = String.serializer().nullable
        result[4] = Long.serializer().nullable
        result[5] = String.serializer().nullable
        @Suppress("UNCHECKED_CAST")
        return result as Array<KSerializer<*>>
    }
}
