/*
 * Holds a stage id map update for a conference module, with every field nullable.
 * HandleStageIdMapUpdateResponseSerializer reads and writes it, and toString prints the fields in
 * braces.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleStageIdMapUpdateResponseSerializer::class)
data class ModuleStageInfo(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val stageIdMap: Map<String, String>?,
    val actionId: String?
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, messageTime=$messageTime, module=$module, stageIdMap=$stageIdMap, actionId=$actionId}"
}
