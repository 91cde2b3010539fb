/*
 * Converts StartRingingAllResponse to and from kotlinx.serialization formats as eight nullable
 * elements. The descriptor is built once in init and shared by deserialize and serialize. The
 * lazily built typeSerializers array supplies the excluded_ids list serializer to
 * childSerializers, deserialize and serialize alike. Decoding records each element it reads in an
 * eight-bit mask and rejects input lacking any element, even though every value may be null.
 * Encoding writes all elements in index order.
 */
package com.zoho

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Maps StartRingingAllResponse to eight elements in a fixed index order. The descriptor,
 * childSerializers, deserialize and serialize must all keep the same order.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object StartRingingAllResponseSerializer : GeneratedSerializer<StartRingingAllResponse> {
    /** The serializers of the generic-typed elements, by element index. */
    private val typeSerializers: Array<KSerializer<*>?> by lazy {
        // Eight slots, one per element; only slot 5 (excluded_ids) gets a serializer, a list of
        // strings, and the other slots stay null because those serializers are built where used.
        arrayOfNulls<KSerializer<*>>(8).apply {
            this[5] = ListSerializer(String.serializer())
        }
    }

	/**
	 * Assigned exactly once in init; each method copies it to a local before use.
	 */
	override val descriptor: SerialDescriptor

	init {
		// The element count of 8 matches the eight addElement calls below and the all-bits mask
		// 255 checked in deserialize.
		val serialDescriptor = GeneratedClassDescriptor(
			"com.zoho.rtcplatform.meetingsclient.data.wms.entities.StartRingingAllResponse",
			this,
			8
		)
		// Each element is registered as non-optional, which agrees with the mask check in
		// deserialize: the key must appear, though its value may be null. Note the serial names
		// excluded_ids and actionid differ from the property names.
		serialDescriptor.addElement("conferenceId", false)
		serialDescriptor.addElement("conferenceHostId", false)
		serialDescriptor.addElement("module", false)
		serialDescriptor.addElement("title", false)
		serialDescriptor.addElement("messageTime", false)
		serialDescriptor.addElement("excluded_ids", false)
		serialDescriptor.addElement("connectionType", false)
		serialDescriptor.addElement("actionid", false)
		descriptor = serialDescriptor
	}

	/**
	 * Returns nullable serializers in element order; index 5 reuses the cached list serializer and
	 * the rest are String or Long serializers built here.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		val elementSerializers = typeSerializers
		@Suppress("UNCHECKED_CAST")
		val excludedIdsSerializer = elementSerializers[5] as KSerializer<List<String>>
		val stringSerializer = String.serializer()
		return arrayOf(stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, Long.serializer().nullable, excludedIdsSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable)
	}

	override fun deserialize(decoder: Decoder): StartRingingAllResponse {
		val desc = descriptor
		val input = decoder.beginStructure(desc)
		val elementSerializers = typeSerializers
		@Suppress("UNCHECKED_CAST")
		val excludedIdsSerializer = elementSerializers[5] as KSerializer<List<String>>
		// In sequential mode the elements arrive in index order with no keys, so all eight are
		// read straight through; otherwise the loop below asks the decoder for each next index.
		val decodeSequentially = input.decodeSequentially()
		var index = 0
		var conferenceId: String? = null
		var conferenceHostId: String? = null
		var module: String? = null
		var title: String? = null
		var messageTime: Long? = null
		var excludedIds: List<String>? = null
		var connectionType: String? = null
		var actionId: String? = null
		var shouldContinue = true
		if (decodeSequentially) {
			val stringSerializer = String.serializer()
			conferenceId = input.decodeNullableSerializableElement(desc, 0, stringSerializer, null)
			conferenceHostId = input.decodeNullableSerializableElement(desc, 1, stringSerializer, null)
			// Sequential mode reads all eight elements, so the whole presence mask is set at once:
			// 255 is binary 11111111, one bit per element.
			index = 255
			module = input.decodeNullableSerializableElement(desc, 2, stringSerializer, null)
			title = input.decodeNullableSerializableElement(desc, 3, stringSerializer, null)
			messageTime = input.decodeNullableSerializableElement(desc, 4, Long.serializer(), null)
			excludedIds = input.decodeNullableSerializableElement(desc, 5, excludedIdsSerializer, null)
			connectionType = input.decodeNullableSerializableElement(desc, 6, stringSerializer, null)
			actionId = input.decodeNullableSerializableElement(desc, 7, stringSerializer, null)
		} else {
			// Runs until decodeElementIndex returns -1, the end-of-structure marker; elements may
			// come in any order, and each case sets bit 1 shl its index.
			while (shouldContinue) {
				val elementIndex = input.decodeElementIndex(desc)
				when (elementIndex) {
					-1 -> shouldContinue = false
					// Each read passes the value decoded so far as the previous value, so a
					// repeated key is decoded against that value rather than null.
					0 -> {
						conferenceId = input.decodeNullableSerializableElement(desc, 0, String.serializer(), conferenceId)
						index = index or 1
					}
					1 -> {
						conferenceHostId = input.decodeNullableSerializableElement(desc, 1, String.serializer(), conferenceHostId)
						index = index or 2
					}
					2 -> {
						module = input.decodeNullableSerializableElement(desc, 2, String.serializer(), module)
						index = index or 4
					}
					3 -> {
						title = input.decodeNullableSerializableElement(desc, 3, String.serializer(), title)
						index = index or 8
					}
					4 -> {
						messageTime = input.decodeNullableSerializableElement(desc, 4, Long.serializer(), messageTime)
						index = index or 16
					}
					5 -> {
						excludedIds = input.decodeNullableSerializableElement(desc, 5, excludedIdsSerializer, excludedIds)
						index = index or 32
					}
					6 -> {
						connectionType = input.decodeNullableSerializableElement(desc, 6, String.serializer(), connectionType)
						index = index or 64
					}
					7 -> {
						actionId = input.decodeNullableSerializableElement(desc, 7, String.serializer(), actionId)
						index = index or 128
					}
					else -> throw SerializationException("An unknown field for index " + elementIndex)
				}
			}
		}
		// Closes the structure first, so the mask is checked only after every element has been
		// read.
		input.endStructure(desc)
		// All eight elements are required
		if ((index and 255) != 255) {
			// Example: input with every key but title sets 1, 2, 4, 16, 32, 64 and 128, giving
			// 247; 247 and 255 is not 255, so the exception gets both masks and the descriptor,
			// from which the cleared bit 8 names title.
			throwMissingFieldException(index, 255, desc)
		}
		// Arguments are passed by position, in element order.
		return StartRingingAllResponse(
			conferenceId,
			conferenceHostId,
			module,
			title,
			messageTime,
			excludedIds,
			connectionType,
			actionId
		)
	}

	/**
	 * Writes all eight elements in index order through encodeNullableSerializableElement, so null
	 * properties reach the encoder as nulls rather than being skipped here.
	 */
	override fun serialize(encoder: Encoder, value: StartRingingAllResponse) {
		val desc = descriptor
		val output = encoder.beginStructure(desc)
		val elementSerializers = typeSerializers
		@Suppress("UNCHECKED_CAST")
		val excludedIdsSerializer = elementSerializers[5] as KSerializer<List<String>>
		val stringSerializer = String.serializer()
		output.encodeNullableSerializableElement(desc, 0, stringSerializer, value.conferenceId)
		output.encodeNullableSerializableElement(desc, 1, stringSerializer, value.conferenceHostId)
		output.encodeNullableSerializableElement(desc, 2, stringSerializer, value.module)
		output.encodeNullableSerializableElement(desc, 3, stringSerializer, value.title)
		output.encodeNullableSerializableElement(desc, 4, Long.serializer(), value.messageTime)
		output.encodeNullableSerializableElement(desc, 5, excludedIdsSerializer, value.excludedIds)
		output.encodeNullableSerializableElement(desc, 6, stringSerializer, value.connectionType)
		output.encodeNullableSerializableElement(desc, 7, stringSerializer, value.actionId)
		output.endStructure(desc)
	}
}
