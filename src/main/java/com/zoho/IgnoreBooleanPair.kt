/*
 * A two-boolean callback whose invoke discards both arguments.
 */
package com.zoho

private object IgnoreBooleanPair : (Boolean, Boolean) -> Unit {
    // Intentionally does nothing.
    override fun invoke(first: Boolean, second: Boolean) {
    }
}
