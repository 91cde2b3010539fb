@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializes ConferenceActionInfo2 under the serial name HandleDeniedShareRequestResponse, so
 * formats see that name rather than the Kotlin class name. It uses internal serialization API,
 * hence the opt-in.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleDeniedShareRequestResponseSerializer : GeneratedSerializer<ConferenceActionInfo2> {

    /**
     * The order of addElement calls fixes indices 0 to 5. serialize, deserialize and
     * childSerializers all use these indices, so reorder all four together.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleDeniedShareRequestResponse", this, 6).apply {
            addElement("conferenceId")
            addElement("messageTime")
            addElement("module")
            addElement("userId")
            addElement("actionUserId")
            addElement("type")
        }


    override fun serialize(encoder: Encoder, value: ConferenceActionInfo2) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Every element is handed to the encoder, including nulls. Whether a null is written out
        // is up to the format.
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 0, StringSerializer, value.conferenceId
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 1, LongSerializer, value.messageTime
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 2, StringSerializer, value.module
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 3, StringSerializer, value.userId
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 4, StringSerializer, value.actionUserId
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 5, StringSerializer, value.type
        )
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ConferenceActionInfo2 {
        var index: Int
        val input = decoder.beginStructure(descriptor)
        var messageTime: Long? = null
        var userId: String? = null
        var conferenceId: String? = null
        var type: String? = null
        var module: String? = null
        var actionUserId: String? = null
        // In sequential mode the decoder supplies all six elements in index order, so no index
        // lookup is done.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            messageTime = input.decodeNullableSerializableElement(descriptor, 1, LongSerializer, null)
            module = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            userId = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            actionUserId = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            type = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
        } else loop@ while (true) {
            // Elements may arrive in any order. A field that never arrives stays null, and a
            // repeated one is decoded with its earlier value passed in.
            index = input.decodeElementIndex(descriptor)
            // Any index beyond 0 to 5 throws UnknownFieldException.
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> conferenceId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, conferenceId)
                1 -> messageTime = input.decodeNullableSerializableElement(descriptor, 1, LongSerializer, messageTime)
                2 -> module = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, module)
                3 -> userId = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, userId)
                4 -> actionUserId = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, actionUserId)
                5 -> type = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, type)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Named arguments keep this mapping independent of the constructor's parameter order.
        return ConferenceActionInfo2(conferenceId = conferenceId, messageTime = messageTime, module = module, userId = userId, actionUserId = actionUserId, type = type)
    }

    /**
     * This order must match the descriptor indices, and every element is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer.nullable, LongSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }
}
