/*
 * Converts DeclineCallResponse to and from any kotlinx.serialization format through a hand-written
 * generated-serializer object. The descriptor fixes seven elements at indexes 0..6, and
 * childSerializers, deserialize and serialize all rely on that same numbering. Index 4, target,
 * uses a list-of-strings serializer kept in typeSerializers, and the rest use built-in String or
 * Long serializers, each nullable. deserialize reads elements either in fixed order or as the
 * decoder reports them, and serialize writes all seven in order.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@InternalSerializationApi
@OptIn(InternalSerializationApi::class)
internal object DeclineCallResponseSerializer : GeneratedSerializer<DeclineCallResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        arrayOfNulls<KSerializer<*>>(7).apply {
            this[4] = ListSerializer(String.serializer())
        }
    }

    /**
     * Element order here defines the indexes, so conferenceId is 0 and actionid is 6. Reordering,
     * inserting or renaming an element changes the names or positions that every other member
     * reads and writes, and the count passed as 7 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.DeclineCallResponse",
        this,
        7
    ).apply {
        addElement("conferenceId", false)
        addElement("module", false)
        addElement("title", false)
        addElement("messageTime", false)
        addElement("target", false)
        addElement("connectionType", false)
        addElement("actionid", false)
    }

    /**
     * Entries are ordered by element index and each is nullable, so an explicit null for any field
     * is accepted. The fifth entry wraps the target list serializer.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val targetSerializer = typeSerializers[4] as KSerializer<List<String>>

        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            targetSerializer.nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    public override fun deserialize(decoder: Decoder): DeclineCallResponse {
        val localDescriptor = descriptor
        val localSerialDecoder = decoder.beginStructure(localDescriptor)

        // Fetched once before decoding so both decoding paths share the same target serializer.
        val loopSerializer = typeSerializers[4] as KSerializer<List<String>>

        // Bit n is set when index n has been decoded. For example, reading only conferenceId and
        // target combines 0x1 with 0x10, giving 0x11.
        var localBitMask = 0
        // Every local starts as null, so any field missing from the input comes out null in the
        // result instead of failing.
        var localConferenceId: String? = null
        var localModule: String? = null
        var localTitle: String? = null
        var localMessageTime: Long? = null
        var localTarget: List<String>? = null
        var localConnectionType: String? = null
        var localActionid: String? = null

        // When the decoder reports sequential decoding, all seven elements are read once in index
        // order, with no previous value and no index lookups.
        if (localSerialDecoder.decodeSequentially()) {
            localConferenceId = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 0, String.serializer(), null)
            localBitMask = localBitMask or 0x1

            localModule = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 1, String.serializer(), null)
            localBitMask = localBitMask or 0x2

            localTitle = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 2, String.serializer(), null)
            localBitMask = localBitMask or 0x4

            localMessageTime = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 3, Long.serializer(), null)
            localBitMask = localBitMask or 0x8

            localTarget = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 4, loopSerializer, null)
            localBitMask = localBitMask or 0x10

            localConnectionType = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 5, String.serializer(), null)
            localBitMask = localBitMask or 0x20

            localActionid = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 6, String.serializer(), null)
            localBitMask = localBitMask or 0x40
        } else {
            var loopFlag = true

            while (loopFlag) {
                // Otherwise fields arrive in any order and any subset; DECODE_DONE ends the loop
                // and an index outside 0..6 throws SerializationException.
                val loopInput = localSerialDecoder.decodeElementIndex(localDescriptor)

                when (loopInput) {
                    DECODE_DONE -> {
                        loopFlag = false
                    }
                    0 -> {
                        // The current value is passed as the previous value, so if the same index
                        // appears twice it is decoded again with the earlier result available to
                        // the element serializer.
                        localConferenceId = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 0, String.serializer(), localConferenceId)
                        localBitMask = localBitMask or 0x1
                    }
                    1 -> {
                        localModule = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 1, String.serializer(), localModule)
                        localBitMask = localBitMask or 0x2
                    }
                    2 -> {
                        localTitle = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 2, String.serializer(), localTitle)
                        localBitMask = localBitMask or 0x4
                    }
                    3 -> {
                        localMessageTime = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 3, Long.serializer(), localMessageTime)
                        localBitMask = localBitMask or 0x8
                    }
                    4 -> {
                        localTarget = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 4, loopSerializer, localTarget)
                        localBitMask = localBitMask or 0x10
                    }
                    5 -> {
                        localConnectionType = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 5, String.serializer(), localConnectionType)
                        localBitMask = localBitMask or 0x20
                    }
                    6 -> {
                        localActionid = localSerialDecoder.decodeNullableSerializableElement(localDescriptor, 6, String.serializer(), localActionid)
                        localBitMask = localBitMask or 0x40
                    }

                    else -> throw SerializationException("An unknown field for index " + loopInput)
                }
            }
        }

        // Called after the last element and before building the object, so the decoder can finish
        // the structure it opened at the start.
        localSerialDecoder.endStructure(localDescriptor)

        return DeclineCallResponse(
            conferenceId = localConferenceId,
            module = localModule,
            title = localTitle,
            messageTime = localMessageTime,
            target = localTarget,
            connectionType = localConnectionType,
            actionid = localActionid
        )
    }

    /**
     * Writes all seven elements in index order, passing nulls through
     * encodeNullableSerializableElement. How a null is written depends on the encoder's format.
     */
    public override fun serialize(encoder: Encoder, value: DeclineCallResponse) {
        val localDescriptor = descriptor
        val localStructureOutput = encoder.beginStructure(localDescriptor)

        val targetSerializer = typeSerializers[4] as KSerializer<List<String>>

        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 0, String.serializer(), value.conferenceId)
        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 1, String.serializer(), value.module)
        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 2, String.serializer(), value.title)
        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 3, Long.serializer(), value.messageTime)
        // Uses the same List<String> serializer from slot 4 that deserialize reads with, so the
        // encoded and decoded forms of target match.
        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 4, targetSerializer, value.target)
        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 5, String.serializer(), value.connectionType)
        localStructureOutput.encodeNullableSerializableElement(localDescriptor, 6, String.serializer(), value.actionid)

        localStructureOutput.endStructure(localDescriptor)
    }
}
