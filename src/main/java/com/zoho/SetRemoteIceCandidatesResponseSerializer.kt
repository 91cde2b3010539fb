/*
 * Converts SetRemoteIceCandidatesResponse to and from a kotlinx.serialization format as a
 * structure of six nullable elements: conferenceHostId, connectionDataMode, connectionType,
 * conferenceId, messageTime and actionid. The descriptor fixes each element's name and index.
 * Serialize, deserialize and childSerializers use the same indices 0 to 5 with the same serializer
 * for each element, so all four must change together. Deserialize collects the values and a bit
 * mask of the elements that appeared, and passes both to the class constructor.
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
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object SetRemoteIceCandidatesResponseSerializer : GeneratedSerializer<SetRemoteIceCandidatesResponse> {
    /**
     * The descriptor is built with the serial name, this serializer as owner, and an element count
     * of 6. That count must match the six addElement calls below and the six entries in
     * childSerializers.
     */
    private val serialDescriptor: GeneratedClassDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.wms.entities.SetRemoteIceCandidatesResponse",
        this,
        6
    ).apply {
        // Elements get indices 0 to 5 in call order. Passing false marks each one as not optional
        // in the descriptor, although every value is nullable.
        addElement("conferenceHostId", false)
        addElement("connectionDataMode", false)
        addElement("connectionType", false)
        addElement("conferenceId", false)
        addElement("messageTime", false)
        // The serialized name is lowercase "actionid", while the Kotlin property it fills is
        // actionId.
        addElement("actionid", false)
    }

    override val descriptor: SerialDescriptor
        get() = serialDescriptor

    /**
     * Passes all six elements to the encoder in index order, including null values, each with its
     * nullable serializer.
     */
    override fun serialize(encoder: Encoder, value: SetRemoteIceCandidatesResponse) {
        val serialDescriptor = this.serialDescriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), value.conferenceHostId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, Int.serializer(), value.connectionDataMode)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), value.connectionType)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), value.conferenceId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, Long.serializer(), value.messageTime)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), value.actionId)
        compositeEncoder.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): SetRemoteIceCandidatesResponse {
        val serialDescriptor = this.serialDescriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(serialDescriptor)
        var connectionDataMode: Int? = null
        var conferenceHostId: String? = null
        var connectionType: String? = null
        var conferenceId: String? = null
        var messageTime: Long? = null
        var actionId: String? = null
        // Bit mask of the elements that were present
        var mask = 0
        // Sequential mode is used when the decoder reads elements in declaration order. All six
        // are read in turn, so the mask is 63, which is binary 111111 and sets every element's
        // bit.
        if (compositeDecoder.decodeSequentially()) {
            conferenceHostId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), null)
            connectionDataMode = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, Int.serializer(), null)
            connectionType = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), null)
            conferenceId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), null)
            messageTime = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, Long.serializer(), null)
            actionId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), null)
            mask = 63
        } else {
            // Otherwise, indices arrive in whatever order the format yields them. A repeated index
            // is decoded again and overwrites the earlier value, and its mask bit stays set.
            var continueDecoding = true
            while (continueDecoding) {
                // Any index outside 0 to 5 throws SerializationException.
                when (val index = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueDecoding = false
                    0 -> {
                        conferenceHostId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), conferenceHostId)
                        // Each element sets bit 1 shl its index. For example, input with only
                        // conferenceId and messageTime gives a mask of 8 or 0x10, which is 24.
                        mask = mask or 1
                    }
                    1 -> {
                        connectionDataMode = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, Int.serializer(), connectionDataMode)
                        mask = mask or 2
                    }
                    2 -> {
                        connectionType = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), connectionType)
                        mask = mask or 4
                    }
                    3 -> {
                        conferenceId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), conferenceId)
                        mask = mask or 8
                    }
                    4 -> {
                        messageTime = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, Long.serializer(), messageTime)
                        mask = mask or 0x10
                    }
                    5 -> {
                        actionId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), actionId)
                        mask = mask or 0x20
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // The constructor takes the mask first, then the values in an order unlike the element
        // indices: connectionDataMode and messageTime come before the strings. Keep this order
        // when changing arguments.
        return SetRemoteIceCandidatesResponse(mask, connectionDataMode, messageTime, conferenceHostId, connectionType, conferenceId, actionId)
    }

    /**
     * Lists the serializers by element index, each wrapped as nullable, matching the serializers
     * used in serialize and deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable
    )
}
