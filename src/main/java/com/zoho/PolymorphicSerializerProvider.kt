/*
 * Each call returns a new polymorphic serializer for the SerializableRecord hierarchy, so the
 * object works as a serializer factory.
 */
package com.zoho

import kotlinx.serialization.PolymorphicSerializer

internal object PolymorphicSerializerProvider : () -> PolymorphicSerializer<SerializableRecord> {
    override operator fun invoke(): PolymorphicSerializer<SerializableRecord> {
        return PolymorphicSerializer(SerializableRecord::class)
    }
}
