/*
 * Reads and writes UserProfile objects as a structure named RTCPWMSRegisterMsgResponse with ten
 * string fields, following the pattern kotlinx.serialization uses for generated serializers. The
 * descriptor built at init fixes the element names and their indices 0 to 9. childSerializers,
 * deserialize and serialize all address elements by those same indices, so the order must stay
 * matched across the three. Only sid at index 4 is non-nullable; the others are nullable strings.
 * deserialize records which fields arrived in a bit mask and passes it to UserProfile along with
 * the values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.zoho

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

internal object RTCPWMSRegisterMsgResponseSerializer : GeneratedSerializer<UserProfile> {
    override val descriptor: SerialDescriptor

    init {
        // The third argument, 10, is the element count and must equal the number of addElement
        // calls below; each false flag marks that element as not optional.
        val pluginGeneratedSerialDescriptor = GeneratedClassDescriptor("com.zoho.rtcplatform.meetingsclient.data.wms.entities.RTCPWMSRegisterMsgResponse", this, 10)
        pluginGeneratedSerialDescriptor.addElement("emailid", false)
        pluginGeneratedSerialDescriptor.addElement("nname", false)
        pluginGeneratedSerialDescriptor.addElement("orgid", false)
        pluginGeneratedSerialDescriptor.addElement("rsid", false)
        pluginGeneratedSerialDescriptor.addElement("sid", false)
        pluginGeneratedSerialDescriptor.addElement("t", false)
        pluginGeneratedSerialDescriptor.addElement("uid", false)
        pluginGeneratedSerialDescriptor.addElement("uname", false)
        pluginGeneratedSerialDescriptor.addElement("xa", false)
        pluginGeneratedSerialDescriptor.addElement("zuid", false)
        descriptor = pluginGeneratedSerialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        // Order matches the descriptor indices: position 4 (sid) uses the plain String serializer,
        // and every other position accepts null.
        return arrayOf(
            stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable,
            stringSerializer.nullable, stringSerializer, stringSerializer.nullable,
            stringSerializer.nullable, stringSerializer.nullable,
            stringSerializer.nullable, stringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): UserProfile {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        // Fields start as null, so any key absent from the input reaches UserProfile as null.
        var emailId: String? = null
        var nickName: String? = null
        var orgId: String? = null
        var rsid: String? = null
        var sid: String? = null
        var t: String? = null
        var uid: String? = null
        var userName: String? = null
        var xa: String? = null
        var zuid: String? = null
        var seenMask: Int
        // Sequential mode is taken only when the decoder says it supplies every element in
        // descriptor order, so all ten are read straight through without index lookups.
        if (compositeDecoder.decodeSequentially()) {
            val stringSerializer = String.serializer()
            emailId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, null)
            nickName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null)
            orgId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null)
            rsid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null)
            sid = compositeDecoder.decodeStringElement(serialDescriptor, 4)
            t = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, null)
            uid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, null)
            userName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, null)
            xa = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, null)
            zuid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, stringSerializer, null)
            // 1023 is 2^10 − 1, with bits 0 to 9 all set, marking every field as present.
            seenMask = 1023
        } else {
            // In the indexed path each element sets bit 1 shl index; for example, reading only sid
            // and uid gives 16 or 64 = 80.
            seenMask = 0
            var reading = true
            while (reading) {
                // Elements may arrive in any order and the loop ends at DECODE_DONE; an index
                // outside 0..9 throws SerializationException.
                when (val index = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The current value is passed as the previous one; a repeated key
                        // overwrites the earlier value and sets the same bit again.
                        emailId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, String.serializer(), emailId)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        nickName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), nickName)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        orgId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), orgId)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        rsid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, String.serializer(), rsid)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        // sid is read with decodeStringElement, so this call does not accept a
                        // null sid.
                        sid = compositeDecoder.decodeStringElement(serialDescriptor, 4)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        t = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), t)
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        uid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, String.serializer(), uid)
                        seenMask = seenMask or 64
                    }
                    7 -> {
                        userName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, String.serializer(), userName)
                        seenMask = seenMask or 128
                    }
                    8 -> {
                        xa = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 8, String.serializer(), xa)
                        seenMask = seenMask or 256
                    }
                    9 -> {
                        zuid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, String.serializer(), zuid)
                        seenMask = seenMask or 512
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
        }
        // endStructure closes the structure opened by beginStructure and must come after all
        // element reads.
        compositeDecoder.endStructure(serialDescriptor)
        // seenMask goes first so UserProfile receives which fields were present; the ten values
        // follow in descriptor order.
        return UserProfile(seenMask, emailId, nickName, orgId, rsid, sid, t, uid, userName, xa, zuid)
    }

    /**
     * Writes every element in descriptor order, passing nulls to the encoder as well; property
     * names differ from keys, e.g. nName goes to nname, title to t and extraId to xa.
     */
    override fun serialize(encoder: Encoder, value: UserProfile) {
        val serialDescriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        val stringSerializer = String.serializer()
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, value.emailId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, value.nName)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, value.orgId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, value.rsID)
        // sId is written as a plain string, matching the non-nullable element 4 in
        // childSerializers.
        compositeEncoder.encodeStringElement(serialDescriptor, 4, value.sId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, value.title)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, value.uId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, value.uName)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, value.extraId)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 9, stringSerializer, value.zuId)
        compositeEncoder.endStructure(serialDescriptor)
    }
}
