/*
 * Keeps a single module-wide LogWriter and exposes top-level functions to enable it, feed it and
 * dispose of it. enableRTCPTimeLogger first flushes and drops any existing writer, then creates a
 * new one. punch queues each entry on the writer's scope using its serial dispatcher, and does
 * nothing while no writer exists.
 */
package com.zoho.rtcplatform.logging

import com.zoho.LogWriter
import com.zoho.TimeLogCategory
import com.zoho.TimeLogStep
import com.zoho.TimeLogSubCategory
import kotlinx.coroutines.launch

private var logger: LogWriter? = null

fun disposeRTCPTimeLogger() {
    logger?.apply {
        // Buffered lines are passed to the callback as one newline-joined string before the writer
        // is dropped.
        if (pendingLogs.isNotEmpty()) {
            logCallback.invoke(pendingLogs.joinToString("\n"))
            pendingLogs.clear()
        }
    }

    logger = null
}

fun punch(
        category: TimeLogCategory,
        subCategory: TimeLogStep,
        action: TimeLogSubCategory,
        timestamp: Long,
        additionalInfo: String = "",
        summingSubCategoryTime: Boolean = false
) {
    logger?.let { activeLogger ->
        activeLogger.logScope.launch(context = activeLogger.serialDispatcher) {
            activeLogger.punch(
                    category = category,
                    subCategory = subCategory,
                    action = action,
                    timestamp = timestamp,
                    additionalInfo = additionalInfo,
                    summingSubCategoryTime = summingSubCategoryTime
            )
        }
    }
}

fun enableRTCPTimeLogger(initialSetupElapsedTimeInMillis: Int?, logDispatcher: (String) -> Unit) {
    disposeRTCPTimeLogger()

    // The elvis always creates a new writer here, because disposeRTCPTimeLogger has just set
    // logger to null.
    logger = logger ?: LogWriter(initialSetupElapsedTimeInMillis, logDispatcher)
}
