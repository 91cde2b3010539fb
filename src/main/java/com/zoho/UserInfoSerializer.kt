package com.zoho

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for AclMemberEntity under the serial name UserResponse. The element order here fixes
 * the indices used in deserialize, serialize and childSerializers, so all four must change
 * together.
 */
internal object UserInfoSerializer : GeneratedSerializer<AclMemberEntity> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.UserResponse", UserInfoSerializer, 7).apply {
            addElement("aclname", false)
            addElement("aclvalue", false)
            addElement("dname", false)
            addElement("photourl", false)
            addElement("state", false)
            addElement("userid", false)
            // The second argument marks an element optional. Only skipwaitingroom may be absent,
            // and it then keeps its false default.
            addElement("skipwaitingroom", true)
        }

    override fun deserialize(decoder: Decoder): AclMemberEntity {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit n records that element n was read. The mask is passed to the entity constructor
        // along with the values.
        var bitMask = 0

        var aclName: String? = null
        var aclValue: Int? = null
        var displayName: String? = null
        var photoUrl: String? = null
        var state: Int? = null
        var userId: String? = null
        var skipWaitingRoom = false

        // Sequential mode reads every element in declaration order without indices, so all seven
        // bits are set at once (0b1111111 = 127).
        if (compositeDecoder.decodeSequentially()) {
            aclName = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            aclValue = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, IntSerializer, null)
            displayName = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            photoUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            state = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, IntSerializer, null)
            userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
            skipWaitingRoom = compositeDecoder.decodeBooleanElement(descriptor, 6)
            bitMask = 0b1111111
        } else {
            while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // A repeated key overwrites the earlier value and sets the same bit again.
                        aclName = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer, aclName)
                        bitMask = bitMask or (1 shl 0)
                    }

                    1 -> {
                        aclValue = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, IntSerializer, aclValue)
                        bitMask = bitMask or (1 shl 1)
                    }

                    2 -> {
                        displayName = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, displayName)
                        bitMask = bitMask or (1 shl 2)
                    }

                    3 -> {
                        photoUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer, photoUrl)
                        bitMask = bitMask or (1 shl 3)
                    }

                    4 -> {
                        state = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, IntSerializer, state)
                        bitMask = bitMask or (1 shl 4)
                    }

                    5 -> {
                        userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer, userId)
                        bitMask = bitMask or (1 shl 5)
                    }

                    6 -> {
                        skipWaitingRoom = compositeDecoder.decodeBooleanElement(descriptor, 6)
                        bitMask = bitMask or (1 shl 6)
                    }

                    else -> {
                        // An index outside 0..6 aborts the whole decode instead of being skipped.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Runs only after the loop ends on DECODE_DONE, so the decoder has consumed every element
        // before the structure is closed.
        compositeDecoder.endStructure(descriptor)

        return AclMemberEntity(
            bitMask,
            aclName,
            aclValue,
            displayName,
            photoUrl,
            state,
            userId,
            skipWaitingRoom
        )
    }

    override fun serialize(encoder: Encoder, value: AclMemberEntity) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Nullable fields are always handed to the encoder, nulls included. Whether a null is
        // written is up to the format.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.aclName)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.aclValue)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.displayName)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.photoUrl)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.state)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.userId)
        // skipwaitingroom is left out when it equals its false default, unless the format asks for
        // defaults to be encoded.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.skipWaitingRoom) {
            compositeEncoder.encodeBooleanElement(descriptor, 6, value.skipWaitingRoom)
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Order and nullability must match the descriptor indices. The last entry is non-null because
     * skipWaitingRoom is a plain Boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer
        )
    }
}
