/*
 * Converts UserAccessToken to and from a five-element structure whose descriptor carries the
 * UpdateClientTokenResponse name. Decoding fills five nullable locals, either in one fixed-order
 * pass or in a loop over the element indexes the decoder reports. It records which elements
 * appeared in a bit mask and builds the token from that mask and four of the values. Encoding lets
 * SerializableRecord.writeSelf write its part and then writes elements 3 and 4 itself. The index
 * positions set in init must agree with deserialize, serialize and childSerializers.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object UpdateClientTokenResponseSerializer : GeneratedSerializer<UserAccessToken> {

    /**
     * Assigned once in init. Each element's index is its position in the addElement calls.
     */
    override val descriptor: GeneratedClassDescriptor

    init {
        // The count 5 must match the five addElement calls below, or the indexes 0 to 4 used
        // elsewhere would not line up.
        val descriptor = GeneratedClassDescriptor(
            "com.zoho.rtcplatform.meetingsclient.data.remote.entities.UpdateClientTokenResponse",
            this,
            5
        )
        // Call order fixes the indexes from 0 to 4. Reordering these calls changes which value
        // each index decodes in deserialize and which serializer childSerializers supplies for it.
        descriptor.addElement("clientAccessToken", true)
        descriptor.addElement("refreshToken", true)
        descriptor.addElement("expiresIn", true)
        descriptor.addElement("useracl", false)
        // This name differs from element 0 only by case, yet it is a separate element at index 4,
        // and it is the one whose value reaches clientAccessToken.
        descriptor.addElement("clientaccesstoken", false)
        this.descriptor = descriptor
    }

    /**
     * Any element that is not read stays null. The returned token always receives the presence
     * mask, whatever the input contained.
     */
    override fun deserialize(decoder: Decoder): UserAccessToken {
        val descriptor = descriptor
        val decoder1: CompositeDecoder = decoder.beginStructure(descriptor)
        // This is true when the format promises every element in descriptor order, which lets the
        // first branch read elements by fixed index without asking for the next key.
        val decodeSequentially = decoder1.decodeSequentially()
        var useracl: Int? = null
        var clientaccesstoken: String? = null
        var clientAccessToken: String? = null
        var expiresIn: Long? = null
        var refreshToken: String? = null
        // Bit mask of decoded elements, where bit n is set once element n has been read. For
        // example, input holding only refreshToken and useracl gives 2 or 8 = 10. It is passed on
        // as seen1.
        var index = 0
        if (decodeSequentially) {
            clientAccessToken =
                decoder1.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            refreshToken =
                decoder1.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            expiresIn =
                decoder1.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), null)
            useracl =
                decoder1.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), null)
            clientaccesstoken = decoder1.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            // Sequential mode reads every element, so all five bits are set: 1+2+4+8+16 = 31.
            index = 31
        } else {
            // The value is used only as a loop flag. It starts nonzero and becomes 0 when the
            // decoder returns -1, meaning no elements are left.
            var elementIndex = 1
            while (elementIndex != 0) {
                // Any index other than 0 to 4 or -1 throws SerializationException, so an
                // unexpected element stops decoding.
                val decodeElementIndex: Int = decoder1.decodeElementIndex(descriptor)

                when(decodeElementIndex) {
                    0 -> {
                        when (decodeElementIndex) {
                            0 -> {
                                clientAccessToken = decoder1.decodeNullableSerializableElement(
                                    descriptor,
                                    0,
                                    String.serializer(),
                                    clientAccessToken
                                )
                                // The bit is set even when the decoded value is null, so the mask
                                // records presence, not non-null values.
                                index = index or 1
                            }
                        }
                    }
                    1 -> {
                        when (decodeElementIndex) {
                            1 -> {
                                refreshToken = decoder1.decodeNullableSerializableElement(
                                    descriptor,
                                    1,
                                    String.serializer(),
                                    refreshToken
                                )
                                index = index or 2
                            }
                        }
                    }
                    2 -> {
                        when (decodeElementIndex) {
                            2 -> {
                                expiresIn = decoder1.decodeNullableSerializableElement(
                                    descriptor,
                                    2,
                                    Long.serializer(),
                                    expiresIn
                                )
                                index = index or 4
                            }
                        }
                    }
                    3 -> {
                        when (decodeElementIndex) {
                            3 -> {
                                useracl = decoder1.decodeNullableSerializableElement(
                                    descriptor,
                                    3,
                                    Int.serializer(),
                                    useracl
                                )
                                index = index or 8
                            }
                        }
                    }
                    4 -> {
                        when (decodeElementIndex) {
                            4 -> {
                                clientaccesstoken = decoder1.decodeNullableSerializableElement(
                                    descriptor,
                                    4,
                                    String.serializer(),
                                    clientaccesstoken
                                )
                                index = index or 16
                            }
                        }
                    }
                    -1 -> elementIndex = 0
                    else -> throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }
        // Must run after the last element in both branches and before the token is built.
        decoder1.endStructure(descriptor)
        // Element 0 is read but not passed on; the token comes from element 4
        return UserAccessToken(
            seen1 = index,
            userAcl = useracl,
            expiresIn = expiresIn,
            refreshToken = refreshToken,
            clientAccessToken = clientaccesstoken,
        )
    }

    override fun serialize(encoder: Encoder, value: UserAccessToken) {
        val descriptor = descriptor
        val encoder1: CompositeEncoder = encoder.beginStructure(descriptor)
        // writeSelf gets the same encoder and descriptor. Elements 3 and 4 are written only after
        // it returns, and the order of these calls decides the output order.
        SerializableRecord.writeSelf(value, encoder1, descriptor)
        encoder1.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.userAcl)
        encoder1.encodeNullableSerializableElement(
            descriptor,
            4,
            String.serializer(),
            value.clientAccessToken
        )
        encoder1.endStructure(descriptor)
    }


    /**
     * Listed in element order 0 to 4. Every entry is the nullable form because every field may be
     * missing or null in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
        )
    }
}
