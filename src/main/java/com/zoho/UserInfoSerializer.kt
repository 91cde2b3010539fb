/*
 * Reads and writes an AclMemberEntity as a seven-field object named after UserResponse, with wire
 * keys such as aclname, dname and userid. deserialize keeps each field in a local variable,
 * records in a bitmask which element indexes it read, and passes that mask first, followed by the
 * values, to the AclMemberEntity constructor. serialize always writes the six nullable fields and
 * writes the skipwaitingroom flag only when the format asks for defaults or the flag is true. The
 * element indexes 0 to 6 must agree across the descriptor, both decode paths, serialize and
 * childSerializers.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object UserInfoSerializer : GeneratedSerializer<AclMemberEntity> {
    /**
     * Only skipwaitingroom is added with true, which matches its false default in deserialize and
     * the default check in serialize.
     */
    override val descriptor: GeneratedClassDescriptor =
        GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.remote.entities.UserResponse", UserInfoSerializer, 7).apply {
            addElement("aclname", false)
            addElement("aclvalue", false)
            addElement("dname", false)
            addElement("photourl", false)
            addElement("state", false)
            addElement("userid", false)
            addElement("skipwaitingroom", true)
        }

    override fun deserialize(decoder: Decoder): AclMemberEntity {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been read. For example, input that holds only userid
        // gives 1 shl 5 = 32.
        var bitMask = 0

        var aclName: String? = null
        // The nullable fields stay null when their key is absent, and the bit for that field stays
        // clear.
        var aclValue: Int? = null
        var displayName: String? = null
        var photoUrl: String? = null
        var state: Int? = null
        var userId: String? = null
        // An absent skipwaitingroom leaves this false and bit 6 clear, so the mask is the only
        // sign that the key was missing.
        var skipWaitingRoom = false

        // decodeSequentially is true when the format delivers every element in declared order, so
        // all seven are read directly and no index loop is needed.
        if (compositeDecoder.decodeSequentially()) {
            aclName = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            aclValue = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), null)
            displayName = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            photoUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            state = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), null)
            userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            // Unlike the other six elements this one is read as a non-null Boolean, in line with
            // childSerializers.
            skipWaitingRoom = compositeDecoder.decodeBooleanElement(descriptor, 6)
            // 0b1111111 is 127, all seven bits, because this path always reads every element.
            bitMask = 0b1111111
        } else {
            // Here elements arrive in any order; if a key repeats, it is decoded again with the
            // earlier value passed as the previous value, and its bit simply stays set.
            while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        aclName = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), aclName)
                        bitMask = bitMask or (1 shl 0)
                    }

                    1 -> {
                        aclValue = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), aclValue)
                        bitMask = bitMask or (1 shl 1)
                    }

                    2 -> {
                        displayName = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), displayName)
                        bitMask = bitMask or (1 shl 2)
                    }

                    3 -> {
                        photoUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), photoUrl)
                        bitMask = bitMask or (1 shl 3)
                    }

                    4 -> {
                        state = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), state)
                        bitMask = bitMask or (1 shl 4)
                    }

                    5 -> {
                        userId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), userId)
                        bitMask = bitMask or (1 shl 5)
                    }

                    6 -> {
                        skipWaitingRoom = compositeDecoder.decodeBooleanElement(descriptor, 6)
                        bitMask = bitMask or (1 shl 6)
                    }

                    else -> {
                        // Any index outside 0 to 6 fails the whole decode rather than being
                        // skipped.
                        throw SerializationException("An unknown field for index " + index)
                    }
                }
            }
        }
        // Closes the structure opened by beginStructure, after both decode paths have finished.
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
        // These six are written whether or not the value is null, each through its nullable
        // element call.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.aclName)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.aclValue)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.displayName)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.photoUrl)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.state)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.userId)
        // With default encoding off, a false flag is left out and only true is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.skipWaitingRoom) {
            compositeEncoder.encodeBooleanElement(descriptor, 6, value.skipWaitingRoom)
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * The order and nullability must mirror the descriptor's elements; index 6 is the only
     * non-null serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer()
        )
    }
}
