package com.zoho

/**
 * Function object whose invoke always returns true, for any () -> Boolean parameter.
 */
object TrueProvider : () -> Boolean {
    override fun invoke() = true
}
