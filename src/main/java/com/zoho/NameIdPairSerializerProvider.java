/*
 * Returns the HostDetailsResponseSerializer singleton as the KSerializer for NameIdPair.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class NameIdPairSerializerProvider {
    public final KSerializer<NameIdPair> serializer() {
        return HostDetailsResponseSerializer.INSTANCE;
    }

}
