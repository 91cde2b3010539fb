/*
 * Converts HandleDeniedShareRequestResponse to and from a six-element structure whose fields are
 * all nullable. The descriptor fixes each field's index: conferenceId 0, messageTime 1, module 2,
 * userId 3, actionUserId 4, type 5. serialize, deserialize and childSerializers refer to elements
 * only by these numbers, so all three must stay in step with the descriptor when a field is added
 * or moved.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializes HandleDeniedShareRequestResponse under the serial name HandleDeniedShareRequestResponse, so
 * formats see that name rather than the Kotlin class name. It uses internal serialization API,
 * hence the opt-in.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleDeniedShareRequestResponseSerializer : GeneratedSerializer<HandleDeniedShareRequestResponse> {

    /**
     * The serial name is the full qualified string given here. The count 6 equals the number of
     * addElement calls below, and the order of those calls sets each element's index; for example,
     * userId is the fourth call, so it is index 3.
     */
    override val descriptor: SerialDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleDeniedShareRequestResponse", this, 6).apply {
            addElement("conferenceId")
            addElement("messageTime")
            addElement("module")
            addElement("userId")
            addElement("actionUserId")
            addElement("type")
        }


    /**
     * Writes all six fields in index order and hands nulls to the encoder as well, so the chosen
     * format decides how a null field appears in the output.
     */
    override fun serialize(encoder: Encoder, value: HandleDeniedShareRequestResponse) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 0, String.serializer(), value.conferenceId
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 1, Long.serializer(), value.messageTime
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 2, String.serializer(), value.module
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 3, String.serializer(), value.userId
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 4, String.serializer(), value.actionUserId
        )
        compositeOutput.encodeNullableSerializableElement(
            descriptor, 5, String.serializer(), value.type
        )
        compositeOutput.endStructure(descriptor)
    }

    /**
     * Every local starts as null and nothing is required, so any element absent from the input
     * comes out null in the returned object.
     */
    override fun deserialize(decoder: Decoder): HandleDeniedShareRequestResponse {
        var index: Int
        val input = decoder.beginStructure(descriptor)
        var messageTime: Long? = null
        var userId: String? = null
        var conferenceId: String? = null
        var type: String? = null
        var module: String? = null
        var actionUserId: String? = null
        // Decoders that deliver elements in descriptor order take this branch and read indexes 0
        // to 5 once each without asking for an index. All other decoders go through the loop,
        // where elements may come in any order.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            messageTime = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            module = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            userId = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            actionUserId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            type = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
        } else loop@ while (true) {
            // Asks the decoder which element comes next; DECODE_DONE ends the loop once the input
            // is exhausted.
            index = input.decodeElementIndex(descriptor)
            // Any index beyond 0 to 5 throws SerializationException.
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // The value read so far is passed as the previous value, so for these plain String
                // and Long fields a key that appears twice ends with its later value.
                0 -> conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                1 -> messageTime = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                2 -> module = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                3 -> userId = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
                4 -> actionUserId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionUserId)
                5 -> type = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), type)
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        // Runs after either branch so the decoder can close the structure before the object is
        // built.
        input.endStructure(descriptor)
        // Named arguments tie each decoded local to its constructor parameter, so the order in
        // which locals are declared above has no effect.
        return HandleDeniedShareRequestResponse(conferenceId = conferenceId, messageTime = messageTime, module = module, userId = userId, actionUserId = actionUserId, type = type)
    }

    /**
     * Gives one nullable serializer per element in index order; messageTime at index 1 is the only
     * Long, and the rest are String.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable, Long.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    }
}
