package com.zoho

/**
 * What a time log entry marks: the start or end of the flow, or of one of its steps.
 */
enum class TimeLogSubCategory {
    CATEGORY_START,
    CATEGORY_END,
    SUB_CATEGORY_START,
    SUB_CATEGORY_END
}
