/*
 * Waits until a deadline, then logs a TIMEOUT event for the sub-category and clears that
 * sub-category's last-log time.
 */
package com.zoho

import kotlinx.coroutines.delay

internal class DelayedTimeoutLambda(
    private val timeoutMillis: Long,
    private val subCategory: SubCategory,
    private val meetingHandler: SessionLogger,
    private val callback: TextValue?
) {
    suspend fun invoke() {
        val effectiveTimeout = timeoutMillis + subCategory.offsetMillis
        // timePassed is now minus the deadline, so delay(-timePassed) sleeps for the time
        // remaining. For example, with a deadline of 5000 and a current time of 3000, it waits
        // 2000 ms. A deadline that has already passed gives a non-positive delay, which returns at
        // once.
        val timePassed = meetingHandler.getTimeMillis() - effectiveTimeout
        delay(-timePassed)
        meetingHandler.logEvent(meetingHandler.getTimeMillis(), subCategory, LogLevel.TIMEOUT, null, callback, null, false, timeoutMillis)
        if(meetingHandler.lastLogTimes.containsKey(subCategory)) {
            meetingHandler.lastLogTimes.remove(subCategory)
        }
    }
}
