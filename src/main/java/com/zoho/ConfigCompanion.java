package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {

    public final KSerializer<SubCategory> serializer() {
        // The cast is unchecked; the delegate must yield a SubCategory serializer.
        return (KSerializer) SubCategory.serializerLazy$delegate.getValue();
    }
}
