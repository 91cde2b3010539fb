/*
 * Orders nulls first and never returns 0; equal values give -1.
 */
package com.zoho

object NullsFirstComparator : (Int?, Int?) -> Int {

    override fun invoke(
        a: Int?,
        b: Int?
    ): Int {
        return if (a == null || b != null && a <= b) -1 else 1
    }
}
