/*
 * Converts the given number to Int and discards the result.
 */
package com.zoho

object IgnoreIntLambda : (Number) -> Unit{
    override fun invoke(value: Number) {
        value.toInt()
    }
}
