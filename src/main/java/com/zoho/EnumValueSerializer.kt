/*
 * Lets one string serializer handle two enum types, so decoding has to infer the type from the
 * text alone.
 */
package com.zoho

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes SubCategory by its value and LogLevel by its name, both as plain strings.
 */
object EnumValueSerializer : KSerializer<Enum<*>> {
   override val descriptor: SerialDescriptor
           get() = PrimitiveSerialDescriptor("com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPLogger.Enumerator", PrimitiveKind.STRING)


   override fun deserialize(decoder: Decoder): Enum<*> {
       val string = decoder.decodeString()
       // SubCategory is tried first, so text matching both a SubCategory value and a LogLevel name
       // decodes as SubCategory. Text matching neither makes first throw NoSuchElementException.
       return SubCategory.values().firstOrNull{it.value == string} ?: LogLevel.values().first{it.name == string}
   }

   override fun serialize(encoder: Encoder, value: Enum<*>) {
       encoder.encodeString(
           when(value) {
               is SubCategory -> {value.value}
               is LogLevel -> {value.name}
               else -> {
                   "Undefined"
               }
           }
       )
   }

}
