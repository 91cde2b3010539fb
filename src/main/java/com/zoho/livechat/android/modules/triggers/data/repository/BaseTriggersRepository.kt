package com.zoho.livechat.android.modules.triggers.data.repository

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType

/**
 * Bot triggers: the server decides which bot answers an action of the visitor.
 */
interface BaseTriggersRepository {

    /**
     * The delay, in seconds, after which the action's bot would answer; null when none would.
     */
    fun getTriggerAlarm(triggerType: ActionType, departmentId: String?, flowId: Long? = null): SalesIQResult<Long?>

    /**
     * Fires the trigger of the visitor's action. id is the conversation id, answerText the custom
     * action's name; sleep waits for the trigger's delay, retain reuses a cached trigger,
     * checkConfig asks the server to check the conversation id is the app's own, forceStart fires
     * even for a widget interaction.
     */
    suspend fun initiateTrigger(
        triggerAction: ActionType,
        phone: String?,
        email: String?,
        id: String?,
        answerText: String?,
        questionText: String?,
        sleep: Boolean,
        retain: Boolean,
        checkConfig: Boolean,
        forceStart: Boolean,
        isPostResumeTrigger: Boolean = false,
        checkVisitor: Boolean = false,
    ): SalesIQResult<Unit>
}
