/*
 * Converts CallRoles to and from a three-field structure: primary admin, secondary admin and
 * participant. Each field holds a nullable value handled by UserRoleDetailsSerializer. deserialize
 * reads the fields either in declaration order or by index, records which ones arrived in a bit
 * mask, and passes that mask to the CallRoles constructor. serialize writes all three fields in a
 * fixed order, null ones included.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object UserRolesResponseSerializer : GeneratedSerializer<CallRoles> {
    /**
     * The element order 0, 1, 2 set here must match the indexes that deserialize and serialize
     * use. The third argument declares three elements.
     */
    override val descriptor: SerialDescriptor = GeneratedClassDescriptor(
        "com.zoho.rtcplatform.meetingsclient.data.remote.entities.UserRolesResponse",
        UserRolesResponseSerializer, 3
    ).apply {
        addElement("CALL_PRIMARY_ADMIN", false)
        addElement("CALL_SECONDARY_ADMIN", false)
        addElement("CALL_PARTICIPANT", false)
    }

    /**
     * Each field gets the nullable form of UserRoleDetailsSerializer, so a field can decode to
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(UserRoleDetailsSerializer.nullable, UserRoleDetailsSerializer.nullable,
            UserRoleDetailsSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): CallRoles {
        val decoder_ = decoder.beginStructure(descriptor)
        var callPrimaryAdmin: ResourceNameInfo? = null
        var callSecondaryAdmin: ResourceNameInfo? = null
        var callParticipant: ResourceNameInfo? = null
        // Bit mask of the elements that were read
        var seenElements = 0

        // When the format guarantees fields in declaration order, all three are read directly with
        // no index lookups. Each read passes null as the previous value.
        if (decoder_.decodeSequentially()) {

            callPrimaryAdmin = decoder_.decodeNullableSerializableElement(descriptor, 0,
                UserRoleDetailsSerializer, null)

            callSecondaryAdmin = decoder_.decodeNullableSerializableElement(descriptor, 1,
                UserRoleDetailsSerializer, null)

            callParticipant = decoder_.decodeNullableSerializableElement(descriptor, 2,
                UserRoleDetailsSerializer, null)
            // 7 is bits 1, 2 and 4 together, which marks all three fields as seen.
            seenElements = 7
        } else {

            // Otherwise fields can arrive in any order or be absent. Each read passes the current
            // value as the previous one, so a repeated field is decoded against what was read
            // before.
            while (true) {
                val index = decoder_.decodeElementIndex(descriptor)

                // -1 is CompositeDecoder.DECODE_DONE, which marks the end of the structure.
                if (index == -1) break
                // Any index beyond 2 is an element this descriptor does not know, and it throws
                // SerializationException.
                when (index) {
                    0 -> {
                        // For example, input with only CALL_PRIMARY_ADMIN sets seenElements to 1
                        // and leaves the other two fields null.
                        callPrimaryAdmin = decoder_.decodeNullableSerializableElement(descriptor, 0,
                            UserRoleDetailsSerializer, callPrimaryAdmin)
                        seenElements = seenElements or 1
                    }

                    1 -> {
                        callSecondaryAdmin = decoder_.decodeNullableSerializableElement(descriptor, 1,
                            UserRoleDetailsSerializer, callSecondaryAdmin)
                        seenElements = seenElements or 2
                    }

                    2 -> {
                        callParticipant = decoder_.decodeNullableSerializableElement(descriptor, 2,
                            UserRoleDetailsSerializer, callParticipant)
                        seenElements = seenElements or 4
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }

        // endStructure must come after the reads so the decoder can close the structure.
        decoder_.endStructure(descriptor)
        // A field that was never seen reaches the constructor as null, with its mask bit clear.
        return CallRoles(seenElements, callPrimaryAdmin, callSecondaryAdmin, callParticipant)
    }

    /**
     * Calls encode for every field in the order 0, 1, 2, null ones included. No presence mask is
     * written.
     */
    override fun serialize(encoder: Encoder, value: CallRoles) {
        val encoder_ = encoder.beginStructure(descriptor)
        encoder_.encodeNullableSerializableElement(descriptor, 0, UserRoleDetailsSerializer,
            value.callPrimaryAdmin)

        encoder_.encodeNullableSerializableElement(descriptor, 1, UserRoleDetailsSerializer,
            value.callSecondaryAdmin)

        encoder_.encodeNullableSerializableElement(descriptor, 2, UserRoleDetailsSerializer,
            value.callParticipant)
        encoder_.endStructure(descriptor)
    }
}
