/*
 * A shared no-op callback; invoking it does nothing and returns Unit.
 */
package com.zoho

internal object UnitCallback : () -> Unit {
    override fun invoke() {
    }
}
