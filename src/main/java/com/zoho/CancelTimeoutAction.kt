package com.zoho

/**
 * Cancels a pending timeout job and logs a fallback TIMEOUT event for the same log context.
 */
internal class CancelTimeoutAction(
    private val explicitTimestamp: Long?,
    private val manager: SessionLogger,
    private val category: SubCategory,
    private val mid: Long,
    private val errorType: TextValue
) {
    /**
     * Runs the cleanup flow for timeout tracking state.
     */
    operator fun invoke() {
        // 1) Resolve the timestamp used for this concretely.
        val timestamp = explicitTimestamp ?: manager.getTimestampFor(category)

        // 2) Build a deterministic key for this log context using timestamp and category and respective job is got from statemap.
        val conKey = "${timestamp}_${category.name}"
        (manager.stateMap[conKey])?.cancel()

        // 3) remove from stateMap if exists and create Timeout log
        if (manager.stateMap.containsKey(conKey)) {
            // The TIMEOUT is logged only when the key was still present, so repeated calls for the
            // same key log it at most once.
            manager.stateMap.remove(conKey)
            manager.logEvent(mid, category, LogLevel.TIMEOUT, null, errorType, null, false, presetTime = timestamp)
        }
        // 4) remove lastLogTime in LastLogTime map

        if (manager.lastLogTimes.containsKey(category)) {
            // This entry is cleared whether or not a timeout was pending.
            manager.lastLogTimes.remove(category)
        }
    }
}
