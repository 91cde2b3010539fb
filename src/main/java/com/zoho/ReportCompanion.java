/*
 * Hands out the AudioInputUserSerializer singleton as the KSerializer for UserInputSource.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ReportCompanion {

    public final KSerializer<UserInputSource> serializer() {
        return AudioInputUserSerializer.INSTANCE;
    }
}
