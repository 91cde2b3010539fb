/*
 * A no-argument function object that always returns false.
 */
package com.zoho

internal object FalseSupplier : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
