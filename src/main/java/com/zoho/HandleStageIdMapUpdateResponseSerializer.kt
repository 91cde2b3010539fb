/*
 * Maps ModuleStageInfo to and from a five-element structure and uses the
 * HandleStageIdMapUpdateResponse string in the descriptor as its serial name. The indexes are
 * conferenceId 0, messageTime 1, module 2, stageIdMap 3 (a String-to-String map) and actionid 4,
 * which fills ModuleStageInfo.actionId. serialize, deserialize and childSerializers address
 * elements only by these numbers, so each must match the descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object HandleStageIdMapUpdateResponseSerializer : GeneratedSerializer<ModuleStageInfo> {

    /**
     * The key at index 4 is spelled actionid, all lowercase, and formats read and write that
     * spelling, while the Kotlin property is named actionId. The count 5 equals the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleStageIdMapUpdateResponse", this, 5).apply {
        addElement("conferenceId")
        addElement("messageTime")
        addElement("module")
        addElement("stageIdMap")
        addElement("actionid")
    }


    /**
     * Index 3 may be null as a whole, but the map's serializer is built from non-null String
     * serializers, so its keys and values cannot be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
        MapSerializer(String.serializer(), String.serializer()).nullable,
        String.serializer().nullable
    )

    /**
     * Every local starts as null, so an element missing from the input leaves that property null;
     * no field is required.
     */
    override fun deserialize(decoder: Decoder): ModuleStageInfo {
        var index: Int
        val input = decoder.beginStructure(descriptor)
        var messageTime: Long? = null
        var conferenceId: String? = null
        var stageIdMap: Map<String, String>? = null
        var type: String? = null
        var module: String? = null
        // Built once per call and used only for index 3, in both the sequential branch and the
        // loop.
        val stageIdMapSerializer = MapSerializer(String.serializer(), String.serializer())
        // Decoders that promise descriptor order read indexes 0 to 4 once each in this branch
        // without asking for an index.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            messageTime = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), null)
            module = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            stageIdMap = input.decodeNullableSerializableElement(descriptor, 3, stageIdMapSerializer, null)
            // The actionid element is stored in the local named type, which becomes actionId when
            // the object is built below.
            type = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
        } else loop@ while (true) {
            // Elements may come in any order. One that is absent stays null, and any index past 4
            // throws SerializationException.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> conferenceId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), conferenceId)
                1 -> messageTime = input.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), messageTime)
                2 -> module = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), module)
                3 -> stageIdMap = input.decodeNullableSerializableElement(descriptor, 3, stageIdMapSerializer, stageIdMap)
                4 -> type = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), type)
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        // Closes the structure after either branch and before the ModuleStageInfo is constructed.
        input.endStructure(descriptor)
        return ModuleStageInfo(conferenceId = conferenceId, messageTime = messageTime, module = module, stageIdMap = stageIdMap, actionId = type)
    }

    /**
     * Writes all five fields in index order and passes nulls to the encoder too, so the format
     * decides how each null is shown. The map serializer is rebuilt on each call.
     */
    override fun serialize(encoder: Encoder, value: ModuleStageInfo) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        val stageIdMapSerializer = MapSerializer(String.serializer(), String.serializer())
        compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.conferenceId)
        compositeOutput.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.messageTime)
        compositeOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.module)
        compositeOutput.encodeNullableSerializableElement(descriptor, 3, stageIdMapSerializer, value.stageIdMap)
        compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.actionId)
        compositeOutput.endStructure(descriptor)
    }
}
