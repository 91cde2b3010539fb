/*
 * Converts HandleCancelledSpeakerRequestResponse to and from a kotlinx.serialization structure of
 * five nullable fields: conferenceId, messageTime, module, cancelledUserId and actionid. The
 * descriptor, childSerializers, deserialize and serialize all use the same element indices 0 to 4,
 * so adding or reordering a field means changing all four together. Decoding collects the fields
 * plus a bit mask of which keys were present and hands both to the response's constructor.
 * Encoding writes every field, nulls included.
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object HandleCancelledSpeakerRequestResponseSerializer :
    GeneratedSerializer<HandleCancelledSpeakerRequestResponse> {
    /**
     * Every element is marked non-optional, and the name given here is the key used in the encoded
     * form, so the action id travels under "actionid".
     */
    override val descriptor: SerialDescriptor = run {
                val serialDesc = GeneratedClassDescriptor(
                    "com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleCancelledSpeakerRequestResponse",
                    this,
                    5
                )
                serialDesc.addElement("conferenceId", isOptional = false)
                serialDesc.addElement("messageTime", isOptional = false)
                serialDesc.addElement("module", isOptional = false)
                serialDesc.addElement("cancelledUserId", isOptional = false)
                serialDesc.addElement("actionid", isOptional = false)
                serialDesc
            }


    /**
     * All five child serializers are nullable and listed in index order: String for the text
     * fields and Long for messageTime.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): HandleCancelledSpeakerRequestResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var conferenceId: String? = null
        var messageTime: Long? = null
        var module: String? = null
        var cancelledUserId: String? = null
        var actionid: String? = null
        var shouldDecode = true
        // bit mask of the elements that were read
        var index = 0
        // When the decoder guarantees that elements arrive in index order, all five are read
        // directly without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            conferenceId =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            messageTime =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            module =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            cancelledUserId =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            actionid =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            // 31 is binary 11111, one bit per element, because sequential decoding reads every
            // element.
            index = 31
        } else {
            run loop@{
                while (shouldDecode) {
                    // Each key read sets its own bit: conferenceId 1, messageTime 2, module 4,
                    // cancelledUserId 8 and actionid 16. For example, input with only conferenceId
                    // and module leaves the mask at 5. Keys that never appear leave their fields
                    // null.
                    when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> shouldDecode = false
                        0 -> {
                            // The value read so far for this element is passed as its previous
                            // value.
                            conferenceId =
                                compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                            index = index or 1
                        }
                        1 -> {
                            messageTime =
                                compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                            index = index or 2
                        }
                        2 -> {
                            module =
                                compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                            index = index or 4
                        }
                        3 -> {
                            cancelledUserId =
                                compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), cancelledUserId)
                            index = index or 8
                        }
                        4 -> {
                            actionid =
                                compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), actionid)
                            index = index or 0x10
                        }
                        else -> throw SerializationException("An unknown field for index " + elementIndex)
                    }
                }
            }
        }
        // Must follow the last element read, matching the beginStructure call above.
        compositeDecoder.endStructure(descriptor)
        // The mask is the first argument and messageTime comes before conferenceId, matching that
        // constructor's parameter order rather than the descriptor's.
        return HandleCancelledSpeakerRequestResponse(

            index
            ,messageTime
            ,conferenceId
            ,module
            ,cancelledUserId
            ,actionid
        )
    }


    /**
     * Properties are read straight off value and no presence mask is used here, so decoding and
     * then encoding writes every key, even ones the input lacked.
     */
    override fun serialize(encoder: Encoder, value: HandleCancelledSpeakerRequestResponse) {
        val compositeDecoder = encoder.beginStructure(descriptor)
        compositeDecoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        compositeDecoder.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
        compositeDecoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.module)
        compositeDecoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.cancelledUserId)
        compositeDecoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.actionId)
        compositeDecoder.endStructure(descriptor)
    }
}
