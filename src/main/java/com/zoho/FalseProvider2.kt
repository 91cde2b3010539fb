/*
 * Function object that takes no arguments and always returns false.
 */
package com.zoho

object FalseProvider2 : () -> Boolean {
    override fun invoke() = false
}
