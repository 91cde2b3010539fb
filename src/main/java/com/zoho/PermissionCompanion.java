package com.zoho;

import kotlinx.serialization.KSerializer;

public final class PermissionCompanion {

    public final KSerializer<ConnectedState> serializer() {
        // Returns the serializer the plugin generates for ConnectedState.
        return ConnectedState.Companion.serializer();
    }
}
