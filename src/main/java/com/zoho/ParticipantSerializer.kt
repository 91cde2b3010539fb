/*
 * Serializes ParticipantInfo as a seven-element structure. Six nullable elements must be present
 * as keys, though they may be null, and skipwaitingroom is optional with a default of false.
 * Decoding records each element it reads as a bit in readFields (bit n for element n) and
 * afterwards checks that bits 0 to 5 are all set. Encoding writes the six required elements every
 * time and writes skipwaitingroom only when it is true or defaults are requested.
 */
package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ParticipantSerializer: GeneratedSerializer<ParticipantInfo> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.ParticipantResponse", ParticipantSerializer, 7)
        // false marks the element as required, so the key must appear even when its value is null.
        serialDesc.addElement("aclname", false)
        serialDesc.addElement("aclvalue", false)
        serialDesc.addElement("dname", false)
        serialDesc.addElement("photourl", false)
        serialDesc.addElement("state", false)
        serialDesc.addElement("userid", false)
        // This is the only optional element; when it is absent, field6's initial false stands in
        // as the default.
        serialDesc.addElement("skipwaitingroom", true)
        descriptor = serialDesc
    }

    /**
     * The order must match the descriptor indices. The nullable wrappers on elements 0 to 5 accept
     * an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = 
        arrayOf(
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer()
        )

    override fun deserialize(decoder: Decoder): ParticipantInfo = 
        decoder.decodeStructure(descriptor) {
            var isReadingFields = true
            // Each bit stands for one element; for example, reading only aclname and state leaves
            // 0x01 or 0x10 = 0x11.
            var readFields = 0
            var field0: String? = null
            var field1: Int? = null
            var field2: String? = null
            var field3: String? = null
            var field4: Int? = null
            var field5: String? = null
            var field6: Boolean = false
            // The sequential branch reads all seven elements in order, so it ends with readFields
            // = 0x7f.
            when (decodeSequentially()) {
                true -> {
                    // The last argument is the value decoded so far, which formats that merge
                    // repeated keys may use.
                    field0 = decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                    readFields = readFields or 0x01
                    field1 = decodeNullableSerializableElement(descriptor, 1, Int.serializer(), field1)
                    readFields = readFields or 0x02
                    field2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
                    readFields = readFields or 0x04
                    field3 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3)
                    readFields = readFields or 0x08
                    field4 = decodeNullableSerializableElement(descriptor, 4, Int.serializer(), field4)
                    readFields = readFields or 0x10
                    field5 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), field5)
                    readFields = readFields or 0x20
                    field6 = decodeBooleanElement(descriptor, 6)
                    readFields = readFields or 0x40
                }
                false -> {
                    while (isReadingFields) {
                        // Keys may arrive in any order. A repeated key overwrites the earlier
                        // value, and its bit stays set.
                        when (val localIndex = decodeElementIndex(descriptor)) {
                            0 -> {
                                field0 = decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                                readFields = readFields or 0x01
                            }
                            1 -> {
                                field1 = decodeNullableSerializableElement(descriptor, 1, Int.serializer(), field1)
                                readFields = readFields or 0x02
                            }
                            2 -> {
                                field2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
                                readFields = readFields or 0x04
                            }
                            3 -> {
                                field3 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3)
                                readFields = readFields or 0x08
                            }
                            4 -> {
                                field4 = decodeNullableSerializableElement(descriptor, 4, Int.serializer(), field4)
                                readFields = readFields or 0x10
                            }
                            5 -> {
                                field5 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), field5)
                                readFields = readFields or 0x20
                            }
                            6 -> {
                                field6 = decodeBooleanElement(descriptor, 6)
                                readFields = readFields or 0x40
                            }
                            DECODE_DONE -> isReadingFields = false
                            else -> throw SerializationException("An unknown field for index " + localIndex)
                        }
                    }
                }
            }
            // All elements except skipwaitingroom are required
            if ((readFields and 0x3f) != 0x3f) {
                // 0x3f covers bits 0 to 5. If photourl is missing, readFields is 0x77, and 0x77
                // and 0x3f = 0x37, which differs from 0x3f and leads here. Bit 0x40 is left out,
                // so a missing skipwaitingroom passes.
                throwMissingFieldException(readFields, 0x3f, descriptor)
            }
            // Maps the wire names onto the properties; for example, dname becomes displayName and
            // userid becomes userId.
            ParticipantInfo(
                aclName = field0,
                aclValue = field1,
                displayName = field2,
                photoUrl = field3,
                state = field4,
                userId = field5,
                skipWaitingRoom = field6
            )
        }

    override fun serialize(encoder: Encoder, value: ParticipantInfo) {
        val composite = encoder.beginStructure(descriptor)
        // Null values go to the encoder rather than being skipped, which keeps the required keys
        // present for formats that write nulls.
        composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.aclName)
        composite.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.aclValue)
        composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.displayName)
        composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.photoUrl)
        composite.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.state)
        composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.userId)
        // false is the default, so it is omitted unless defaults are forced, and decoding restores
        // it through field6's initial value.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.skipWaitingRoom) {
            composite.encodeBooleanElement(descriptor, 6, value.skipWaitingRoom)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
