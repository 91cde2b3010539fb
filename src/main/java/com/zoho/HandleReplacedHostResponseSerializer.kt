/*
 * Converts HostChangeMessage to and from a structured format with six nullable elements: three
 * strings, a nested CoHostsDetailsResponse object, a Long and a final string. The descriptor
 * assigns names and indices 0 to 5, and deserialize, serialize and childSerializers all refer to
 * elements by those indices. Decoding fills local variables and a bit mask of the elements found,
 * then passes both to the HostChangeMessage constructor. Encoding writes the properties back in
 * the same index order.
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
internal object HandleReplacedHostResponseSerializer : GeneratedSerializer<HostChangeMessage> {
    /**
     * The element count 6 equals the number of addElement calls. Call order fixes each name's
     * index, and the decode, encode and child-serializer code all assume exactly this order.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleReplacedHostResponse",
            this,
            6
        )
            .apply {
                addElement("previousHostId", isOptional = false)
                addElement("assignedHostId", isOptional = false)
                addElement("conferenceId", isOptional = false)
                // Index 3 is the only element that is itself an object, so it is decoded and
                // encoded through CoHostsDetailsResponse's own serializer rather than a primitive
                // one.
                addElement("cohostsDetails", isOptional = false)
                addElement("messageTime", isOptional = false)
                // Serialized under the lower-case name "actionid", unlike the actionId variable
                // and property.
                addElement("actionid", isOptional = false)
            }

    /**
     * Returns a HostChangeMessage whose absent elements are null, with seen recording which
     * indices were actually read.
     */
    override fun deserialize(decoder: Decoder): HostChangeMessage {
        val descriptor = descriptor

        // Call `beginStructure` on `decoder` to get a `CompositeDecoder` for the fields of this class.
        val inputClassDecoder = decoder.beginStructure(descriptor)

        // variables to hold the values of each deserialized field
        var previousHostId: String? = null
        var assignedHostId: String? = null
        var conferenceId: String? = null
        var coHostsDetails: CoHostsDetailsResponse? = null
        var messageTime: Long? = null
        var actionId: String? = null
        // bit mask of the fields that were read
        var seen = 0

        // Sequential mode: the decoder supplies all six elements in descriptor order, so they are
        // read without asking for indices.
        if (inputClassDecoder.decodeSequentially()) {
            previousHostId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 0, String.serializer(), null
            )

            assignedHostId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 1, String.serializer(), null
            )
            conferenceId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 2, String.serializer(), null
            )
            // The nested object decodes through CoHostsDetailsResponse.serializer() into
            // CoHostsDetailsResponse. serialize and childSerializers must use the same serializer at
            // index 3.
            coHostsDetails = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 3, CoHostsDetailsResponse.serializer(), null
            )
            messageTime = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 4, Long.serializer(), null
            )
            actionId = inputClassDecoder.decodeNullableSerializableElement(
                descriptor, 5, String.serializer(), null
            )
            // 63 sets all six low bits, one per element, since this path reads every index.
            seen = 63
        } else {
            // Index-driven mode: reads whatever indices the decoder reports until -1. Each branch
            // sets bit 1 shl index. A repeated index is read again with the current value passed
            // as the previous one, and its bit stays set. An index outside -1 and 0 to 5 throws
            // SerializationException. Example: input with only previousHostId and messageTime
            // gives seen = 1 or 0x10 = 17.
            while (true) {
                // Call `decodeElementIndex` until `CompositeDecoder.DECODE_DONE` value is received
                when (val index = inputClassDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> {
                        previousHostId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 0, String.serializer(), previousHostId
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        assignedHostId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 1, String.serializer(), assignedHostId
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        conferenceId = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 2, String.serializer(), conferenceId
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        coHostsDetails = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 3, CoHostsDetailsResponse.serializer(), coHostsDetails
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        messageTime = inputClassDecoder.decodeNullableSerializableElement(
                            descriptor, 4, Long.serializer(), messageTime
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
        // Called after the final element and before the result is built, so the decoder finishes
        // this structure before control returns to the caller.
        inputClassDecoder.endStructure(descriptor)
        // Arguments are seen, followed by the values in descriptor index order 0 to 5.
        return HostChangeMessage(
            seen,
            previousHostId,
            assignedHostId,
            conferenceId,
            coHostsDetails,
            messageTime,
            actionId
        )
    }

    /**
     * Writes every element in index order, null ones included. Index 3 goes through the nested
     * serializer, so the co-host details are written as their own sub-structure.
     */
    override fun serialize(encoder: Encoder, value: HostChangeMessage) {
        val descriptor = descriptor

        // Call `beginStructure` on `encoder`
        // It returns an `CompositeEncoder` that encodes the class and its sub objects (if they exist)
        val outputClassEncoder: CompositeEncoder = encoder.beginStructure(descriptor)

        // Call `encodeXxxElement()` on `outputClassEncoder` to eventually encode each field of the class in the `encoder` encoder
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 0, String.serializer(), value.previousHostId
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 1, String.serializer(), value.assignedHostId
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 2, String.serializer(), value.conferenceId
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 3, CoHostsDetailsResponse.serializer(), value.coHostsDetails
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 4, Long.serializer(), value.messageTime
        )
        outputClassEncoder.encodeNullableSerializableElement(
            descriptor, 5, String.serializer(), value.actionId
        )

        // Call `endStructure` on `outputClassEncoder`
        outputClassEncoder.endStructure(descriptor)
    }

    /**
     * Per-index serializers, each made nullable because every element may be null. Their order
     * must stay aligned with the descriptor and with the indices used in deserialize and
     * serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            CoHostsDetailsResponse.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable
        )
    }
}
