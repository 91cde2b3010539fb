/*
 * Serializes and deserializes ConnectionInfo as a structure with eight nullable elements under the
 * HandleAnswerSdpResponse serial name. The descriptor is built when the object is created, and the
 * order of its addElement calls fixes the element indices 0 to 7 used by every method below.
 * deserialize either reads all eight elements in index order or loops over whatever indices the
 * decoder reports. Either way it records the elements it read in a bit mask and passes that mask
 * as the first constructor argument. serialize always writes all eight elements, nulls included.
 * The list serializer for remote ICE candidates is created lazily and shared by all three methods
 * through slot 2 of typeSerializers.
 */
@file:OptIn(InternalSerializationApi::class)

package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

internal object HandleAnswerSdpResponseSerializer : GeneratedSerializer<ConnectionInfo> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // The eight slots match the element count, but only slot 2 gets a serializer and the other
        // slots stay null; the unchecked casts in deserialize, serialize and childSerializers
        // depend on slot 2 being filled here.
        arrayOfNulls<KSerializer<*>>(8).apply {
            this[2] = ListSerializer(RemoteIceCandidate.serializer())
        }
    }


    /**
     * The count 8 passed here must equal the number of addElement calls in init, or the indices
     * used below will not line up with the descriptor.
     */
    public override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleAnswerSdpResponse", this, 8)

    /**
     * Every element is added as non-optional, yet deserialize never checks the bit mask, so an
     * element missing from the input simply stays null and its bit stays clear.
     */
    init {
        descriptor.addElement("conferenceId", false)
        descriptor.addElement("connectionDataMode", false)
        descriptor.addElement("remoteIceCandidates", false)
        descriptor.addElement("answerSdp", false)
        descriptor.addElement("mediaServerIp", false)
        descriptor.addElement("connectionType", false)
        descriptor.addElement("messageTime", false)
        // The encoded key is the lowercase "actionid", while serialize reads it from
        // value.actionId; renaming either side changes what goes on the wire.
        descriptor.addElement("actionid", false)
    }

    /**
     * Each local starts as null so that, in the loop branch, an element that never arrives is
     * passed to ConnectionInfo as null.
     */
    public override fun deserialize(decoder: Decoder): ConnectionInfo {
        var conferenceId: String? = null
        var connectionDataMode: Int? = null
        var remoteIceCandidates: List<RemoteIceCandidate>? = null
        var answerSdp: String? = null
        var mediaServerIp: String? = null
        var connectionType: String? = null
        var messageTime: Long? = null
        var actionid: String? = null
        // bit mask of the elements that were read
        var seenElements: Int
        // The composite decoder opened here must be closed by the endStructure call after both
        // branches, and the element index passed to every read must match the descriptor order.
        val beginDecodeStructure = decoder.beginStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        val remoteIceCandidatesSerializer = typeSerializers[2] as KSerializer<List<RemoteIceCandidate>>
        // When the format reports sequential decoding, all eight elements arrive in index order
        // exactly once, so each read gets null as its previous value and the mask is set to 255
        // (0xFF, one bit for each of the eight elements).
        if (beginDecodeStructure.decodeSequentially()) {
            conferenceId = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            connectionDataMode = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), null)
            remoteIceCandidates = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 2, remoteIceCandidatesSerializer, null)
            answerSdp = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            mediaServerIp = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            connectionType = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            messageTime = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 6, Long.serializer(), null)
            actionid = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
            seenElements = 255
        } else {
            seenElements = 0
            while (true) {
                // DECODE_DONE ends the loop, and any index outside 0 to 7 throws
                // SerializationException.
                when (val decodeElementIndex = beginDecodeStructure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // Passing the current value as the previous value lets the format merge an
                        // element that appears more than once; each case then ORs in bit (1 shl
                        // index), so index 4 sets 0x10 and index 7 sets 0x80.
                        conferenceId = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        connectionDataMode = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), connectionDataMode)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        remoteIceCandidates = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 2, remoteIceCandidatesSerializer, remoteIceCandidates)
                        seenElements = seenElements or 4
                    }
                    3 -> {
                        answerSdp = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 3, String.serializer(), answerSdp)
                        seenElements = seenElements or 8
                    }
                    4 -> {
                        mediaServerIp = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 4, String.serializer(), mediaServerIp)
                        seenElements = seenElements or 0x10
                    }
                    5 -> {
                        connectionType = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 5, String.serializer(), connectionType)
                        seenElements = seenElements or 0x20
                    }
                    6 -> {
                        messageTime = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 6, Long.serializer(), messageTime)
                        seenElements = seenElements or 0x40
                    }
                    7 -> {
                        actionid = beginDecodeStructure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), actionid)
                        seenElements = seenElements or 0x80
                    }
                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }
        beginDecodeStructure.endStructure(descriptor)
        // The mask reflects only what was read: if only conferenceId (bit 1) and answerSdp (bit 8)
        // arrived, the mask is 9 and the other six arguments are null. The argument order must
        // match the constructor.
        return ConnectionInfo(seenElements, conferenceId, connectionDataMode, remoteIceCandidates, answerSdp, mediaServerIp, connectionType, messageTime, actionid)
    }

    /**
     * No element is skipped: encodeNullableSerializableElement writes nulls as well, in the same
     * index order that deserialize expects.
     */
    public override fun serialize(encoder: Encoder, value: ConnectionInfo) {
        val beginCollection = encoder.beginStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        val remoteIceCandidatesSerializer = typeSerializers[2] as KSerializer<List<RemoteIceCandidate>>
        beginCollection.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        beginCollection.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.connectionDataMode)
        beginCollection.encodeNullableSerializableElement(descriptor, 2, remoteIceCandidatesSerializer, value.remoteIceCandidates)
        beginCollection.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.answerSdp)
        beginCollection.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.mediaServerIp)
        beginCollection.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.connectionType)
        beginCollection.encodeNullableSerializableElement(descriptor, 6, Long.serializer(), value.messageTime)
        beginCollection.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.actionId)
        beginCollection.endStructure(descriptor)
    }

    /**
     * The nullable wrappers are listed in index order and mirror the serializers used in
     * deserialize and serialize, so the three methods must be changed together.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        @Suppress("UNCHECKED_CAST")
        val remoteIceCandidatesSerializer = typeSerializers[2] as KSerializer<List<RemoteIceCandidate>>
        return arrayOf<KSerializer<*>>(String.serializer().nullable, Int.serializer().nullable, remoteIceCandidatesSerializer.nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable)
    }

    public override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
