/*
 * Zero-argument function that returns the EnumValueSerializer object on every call.
 */
package com.zoho

object DefaultValueProvider : () -> Any {
    override fun invoke(): Any = EnumValueSerializer
}
