/*
 * Supplies TargetResponseSerializer's shared instance as the serializer for EntityIdDto values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class EntityIdDtoCompanion {
    public final KSerializer<EntityIdDto> serializer() {
        return TargetResponseSerializer.INSTANCE;
    }
}
