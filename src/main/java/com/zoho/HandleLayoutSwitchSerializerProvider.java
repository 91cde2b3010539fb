/*
 * Returns the HandleLayoutSwitchSerializer singleton as the KSerializer for HandleLayoutSwitch
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleLayoutSwitchSerializerProvider {
    public final KSerializer<HandleLayoutSwitch> serializer() {
        return HandleLayoutSwitchSerializer.INSTANCE;
    }

}
