package com.zoho

/**
 * The flow a time log measures, from its CATEGORY_START to its CATEGORY_END.
 */
enum class TimeLogCategory {
    INITIATE
}
