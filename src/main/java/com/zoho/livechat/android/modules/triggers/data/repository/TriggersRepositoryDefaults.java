/*
 * Applies defaults for omitted trailing arguments of two BaseTriggersRepository calls and forwards
 * them, throwing UnsupportedOperationException on a non-null marker before the repository is
 * touched. Bit 1 << n of mask stands for the parameter at position n, counting from 0 after the
 * repository, and a set bit replaces the passed value with that parameter's default. The alarm
 * lookup returns the repository's SalesIQResult directly and takes no continuation, while the
 * trigger start forwards a continuation and returns an Object.
 */
package com.zoho.livechat.android.modules.triggers.data.repository;

import com.zoho.livechat.android.modules.common.result.SalesIQResult;
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType;

import kotlin.coroutines.Continuation;

/**
 * Java-compatible helpers that apply the default arguments of BaseTriggersRepository calls.
 */
public abstract class TriggersRepositoryDefaults {

    /**
     * flowId is at position 2, so bit 4 passes null in its place; triggerType and departmentId are
     * never replaced.
     */
    public static SalesIQResult getTriggerAlarmDefaults(
            BaseTriggersRepository repository,
            ActionType triggerType,
            String departmentId,
            Long flowId,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getTriggerAlarm"
            );
        }
        return repository.getTriggerAlarm(triggerType, departmentId, (mask & 4) != 0 ? null : flowId);
    }

    /**
     * Only isPostResumeTrigger (position 10, bit 1024) and checkVisitor (position 11, bit 2048)
     * take defaults, both false; sleep, retain, checkConfig and forceStart always keep the passed
     * values, so mask 3072 sends false for just those last two flags.
     */
    public static Object initiateTriggerDefaults(
            BaseTriggersRepository repository,
            ActionType triggerAction,
            String phone,
            String email,
            String id,
            String answerText,
            String questionText,
            boolean sleep,
            boolean retain,
            boolean checkConfig,
            boolean forceStart,
            boolean isPostResumeTrigger,
            boolean checkVisitor,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: initiateTrigger"
            );
        }
        return repository.initiateTrigger(
                triggerAction,
                phone,
                email,
                id,
                answerText,
                questionText,
                sleep,
                retain,
                checkConfig,
                forceStart,
                (mask & 1024) != 0 ? false : isPostResumeTrigger,
                (mask & 2048) != 0 ? false : checkVisitor,
                continuation
        );
    }
}
