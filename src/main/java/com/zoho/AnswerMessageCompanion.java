/*
 * Supplies AnswerInfoSerializer's shared instance as the serializer for AnswerMessage values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AnswerMessageCompanion {
    public final KSerializer<AnswerMessage> serializer() {
        return AnswerInfoSerializer.INSTANCE;
    }
}
