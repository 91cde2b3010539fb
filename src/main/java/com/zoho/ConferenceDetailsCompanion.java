/*
 * Supplies HandleConferenceStartResponseSerializer's shared instance as the serializer for
 * ConferenceDetails values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceDetailsCompanion {
    public final KSerializer<ConferenceDetails> serializer() {
        return HandleConferenceStartResponseSerializer.INSTANCE;
    }
}
