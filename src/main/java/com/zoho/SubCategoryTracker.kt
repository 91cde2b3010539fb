/*
 * Records one log event for a sub-category on a SessionLogger. It resolves the action timestamp
 * and manages that sub-category's timeout job keyed by timestamp and name. It then appends the
 * same RTCPLog to both queuedLogs and pendingLogs, whatever the status.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SubCategoryTracker(
    private val needsDelay: Boolean,
    private val presetTime: Long?,
    private val manager: SessionLogger,
    private val subCategory: SubCategory,
    private val status: LogLevel,
    private val ctime: Long,
    private val addInfo1: Int?,
    private val addInfo2: TextValue?,
    private val addInfo3: LabelValue?
) {
    internal suspend fun track() {
        if (needsDelay) delay(100)
        // A non-null presetTime takes precedence over the logger's stored timestamp; the value
        // becomes both the actionId and part of the stateMap key.
        val timestamp = presetTime ?: manager.getTimestampFor(subCategory)

        if (status == LogLevel.COMPLETED || status == LogLevel.FAILED) {
            // Sub-categories with id -1 skip all timeout bookkeeping but are still logged below.
            if (subCategory.id != -1L) {
                // Finished: stop the pending timeout job for this sub-category
                val key = "${timestamp}_${subCategory.name}"
                manager.stateMap[key]?.cancel()
                if (manager.stateMap.containsKey(key)) {
                    manager.stateMap.remove(key)
                }
                if (manager.lastLogTimes.containsKey(subCategory)) {
                    manager.lastLogTimes.remove(subCategory)
                }
            }
        } else if (status == LogLevel.INITIATED) {
            if (subCategory.id != -1L) {
                // Starts the timeout job on the logger's scope under the same key, so a later
                // COMPLETED or FAILED with that timestamp can cancel it.
                manager.stateMap["${timestamp}_${subCategory.name}"] = manager.scope.launch(Dispatchers.IO) {
                    DelayedTimeoutLambda(timestamp, subCategory, manager, addInfo2).invoke()
                }
            }
        }

        val logEntry = RTCPLog(
            actionId = timestamp,
            subCategory = subCategory,
            sessionId = manager.sessionId,
            message = status,
            createdTime = ctime,
            additionalInfo1 = addInfo1,
            additionalInfo2 = addInfo2,
            additionalInfo3 = addInfo3
        )
        manager.queuedLogs.add(logEntry)
        manager.pendingLogs.add(logEntry)
    }
}
