package com.zoho;

import kotlinx.serialization.KSerializer;

public final class PermissionCompanion {

    public final KSerializer<ConnectedState> serializer() {
        // Returns the AdditionalInfo3ConnectedSerializer singleton, typed for ConnectedState.
        return AdditionalInfo3ConnectedSerializer.INSTANCE;
    }
}
