/*
 * Holds a lambda that returns the EnumValueSerializer object on each call.
 */
package com.zoho

val EmptyValueProvider: () -> EnumValueSerializer = { EnumValueSerializer }
