/*
 * A callback that takes no arguments, does nothing and returns Unit.
 */
package com.zoho

object EmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
