/*
 * Reports a FRAMES_RECEIVED intermediate event for the session's subcategory. For screen share, it
 * also ends that subcategory, using the same timestamp for both.
 */
package com.zoho

import kotlinx.coroutines.withContext

internal class SharingUpdateLambda(private val session: DownStreamConnection) {
    suspend operator fun invoke() {
        // Inside with, this is the timestamp, so both events share one time value.
        with(session.getTimeMillis.invoke()) {
            val category: SubCategory = session.subCategory
            val tag = LogTag("SS_DOWNSTREAM")
            // With no reporter, nothing is logged or ended.
            RtcpAnalytics.reporter?.let { reporter ->
                reporter.logEvent(
                    this,
                    category,
                    LogLevel.INTERMEDIATE,
                    null,
                    tag,
                    FramesReceivedMetric("FRAMES_RECEIVED"),
                    false,
                    null
                )
                // Only SCREEN_SHARE ends its subcategory here, on the reporter's own dispatcher.
                if (category == SubCategory.SCREEN_SHARE) {
                    val time = this
                    withContext(reporter.dispatcher) {
                        EndSubCategoryLambda(reporter, category, time)()
                    }
                }
            }
        }
    }
}
