/*
 * Supplies the VideoGridPageDetailsResponseSerializer singleton as the KSerializer used for
 * PagesCountResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class VideoGridPageDetailsSerializerProvider {
    public final KSerializer<PagesCountResponse> serializer() {
        return VideoGridPageDetailsResponseSerializer.INSTANCE;
    }

}
