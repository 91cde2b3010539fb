package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {

    public final KSerializer<SubCategory> serializer() {
        // The serializer the plugin generates for the enum.
        return SubCategory.Companion.serializer();
    }
}
