/*
 * Supplies CreatorDetailsResponseSerializer's shared instance as the serializer for IdHolder
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class IdHolderCompanion {
    public final KSerializer<IdHolder> serializer() {
        return CreatorDetailsResponseSerializer.INSTANCE;
    }
}
