package com.zoho

/**
 * Ends a sub category of the session's log at time: it is logged as completed, which stops its
 * timeout (a screen share a member receives completes once its first frames arrive).
 */
internal class EndSubCategoryLambda(
    private val reporter: SessionAnalyticsReporter,
    private val subCategory: SubCategory,
    private val time: Long,
) {
    operator fun invoke() {
        reporter.logEvent(time, subCategory, LogLevel.COMPLETED, null, null, null, false, null)
    }
}
