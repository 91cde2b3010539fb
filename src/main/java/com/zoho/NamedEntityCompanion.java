/*
 * Supplies HostResponseSerializer's shared instance as the serializer for NamedEntity values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class NamedEntityCompanion {
    public final KSerializer<NamedEntity> serializer() {
        return HostResponseSerializer.INSTANCE;
    }
}
