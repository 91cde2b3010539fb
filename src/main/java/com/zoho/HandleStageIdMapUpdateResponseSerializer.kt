@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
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
 * Serializes ModuleStageInfo under the serial name HandleStageIdMapUpdateResponse, not under its
 * Kotlin class name.
 */
@OptIn(InternalSerializationApi::class)
internal object HandleStageIdMapUpdateResponseSerializer : GeneratedSerializer<ModuleStageInfo> {

    /**
     * Indices 0 to 4 are shared by childSerializers, serialize and deserialize. The last key is
     * spelled actionid in lowercase and maps to ModuleStageInfo.actionId.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleStageIdMapUpdateResponse", this, 5).apply {
        addElement("conferenceId")
        addElement("messageTime")
        addElement("module")
        addElement("stageIdMap")
        addElement("actionid")
    }


    /**
     * The map as a whole may be null, but its keys and values are non-null strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        LongSerializer.nullable,
        StringSerializer.nullable,
        MapSerializer(StringSerializer, StringSerializer).nullable,
        StringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): ModuleStageInfo {
        var index: Int
        val input = decoder.beginStructure(descriptor)
        var messageTime: Long? = null
        var conferenceId: String? = null
        var stageIdMap: Map<String, String>? = null
        var type: String? = null
        var module: String? = null
        // This must decode the same map shape that childSerializers declares for index 3.
        val stageIdMapSerializer = MapSerializer(StringSerializer, StringSerializer)
        // In sequential mode all five elements are read in index order without a lookup.
        if (input.decodeSequentially()) {
            conferenceId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            messageTime = input.decodeNullableSerializableElement(descriptor, 1, LongSerializer, null)
            module = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            stageIdMap = input.decodeNullableSerializableElement(descriptor, 3, stageIdMapSerializer, null)
            type = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
        } else loop@ while (true) {
            // Elements may come in any order. One that is absent stays null, and any index past 4
            // throws UnknownFieldException.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> conferenceId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, conferenceId)
                1 -> messageTime = input.decodeNullableSerializableElement(descriptor, 1, LongSerializer, messageTime)
                2 -> module = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, module)
                3 -> stageIdMap = input.decodeNullableSerializableElement(descriptor, 3, stageIdMapSerializer, stageIdMap)
                4 -> type = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, type)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // type holds the actionid element and becomes actionId.
        return ModuleStageInfo(conferenceId = conferenceId, messageTime = messageTime, module = module, stageIdMap = stageIdMap, actionId = type)
    }

    override fun serialize(encoder: Encoder, value: ModuleStageInfo) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        val stageIdMapSerializer = MapSerializer(StringSerializer, StringSerializer)
        compositeOutput.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.conferenceId)
        compositeOutput.encodeNullableSerializableElement(descriptor, 1, LongSerializer, value.messageTime)
        compositeOutput.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.module)
        compositeOutput.encodeNullableSerializableElement(descriptor, 3, stageIdMapSerializer, value.stageIdMap)
        // actionId is written under the actionid key, so it can be read back by deserialize.
        compositeOutput.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.actionId)
        compositeOutput.endStructure(descriptor)
    }
}
