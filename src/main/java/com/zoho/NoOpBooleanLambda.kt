/*
 * A shared function object that accepts a Boolean and ignores it.
 */
package com.zoho

object NoOpBooleanLambda : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
