/*
 * Hands out the HandleStageIdMapUpdateResponseSerializer singleton as the KSerializer typed for
 * ModuleStageInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class GroupCompanion {

    public final KSerializer<ModuleStageInfo> serializer() {
        return HandleStageIdMapUpdateResponseSerializer.INSTANCE;
    }
}
