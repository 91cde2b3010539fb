/*
 * Holds one timing log entry; toString writes all six fields on one TIME_LOG line, printing a
 * missing elapsed time as null.
 */
package com.zoho

internal data class TimeLogEvent(
        val category: TimeLogCategory,
        val subCategory: TimeLogStep,
        val action: TimeLogSubCategory,
        val timestamp: Long,
        val additionalInfo: String,
        val elapsedTimeInMillis: Int?
    ){

        override fun toString(): String {
            return "TIME_LOG: category=${category.name}, subCategory=${subCategory.name}, action=${action.name}, " +"timestamp=${timestamp}, additionalInfo=${additionalInfo}, elapsedTimeInMillis=${elapsedTimeInMillis}"
        }
    }
