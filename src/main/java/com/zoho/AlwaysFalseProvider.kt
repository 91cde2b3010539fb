/*
 * A stateless function object that returns false every time it is invoked.
 */
package com.zoho

internal object AlwaysFalseProvider : () -> Boolean {
    override fun invoke(): Boolean = false
}
