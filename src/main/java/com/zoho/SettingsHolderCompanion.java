/*
 * Returns SerializableRecord's serializer from its Kotlin Lazy, which is built on first access and
 * reused after that.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class SettingsHolderCompanion {

    public final KSerializer<SerializableRecord> serializer() {
        return (KSerializer) SerializableRecord.serializerLazy.getValue();
    }
}
