/*
 * Supplies MemberAudioResponseSerializer's shared instance as the serializer for MuteSettings
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MuteSettingsCompanion {
    public final KSerializer<MuteSettings> serializer() {
        return MemberAudioResponseSerializer.INSTANCE;
    }
}
