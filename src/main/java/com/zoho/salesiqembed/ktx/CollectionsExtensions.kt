/*
 * Inline helpers for iterables that behave like map, indexOfFirst and firstOrNull, plus null-aware
 * emptiness checks on collections.
 */
package com.zoho.salesiqembed.ktx

internal inline fun <T, R> Iterable<T>.aliasMap(transform: (T) -> R): List<R> {
    // Presizes to the collection's size when it is known, otherwise starts with capacity 10.
    val destination = ArrayList<R>(if (this is Collection<*>) this.size else 10)
    for (item in this)
        destination.add(transform(item))
    return destination
}

internal inline fun <T> Iterable<T>.aliasIndexOf(predicate: (T) -> Boolean): Int {
    var index = 0
    for (item in this) {
        // The counter wraps negative only after Int.MAX_VALUE items, and this stops a wrong index
        // from being returned.
        if (index < 0) throw ArithmeticException("Index overflow")
        if (predicate(item))
            return index
        index++
    }
    return -1
}

internal inline fun <T> Iterable<T>.findOrNull(predicate: (T) -> Boolean): T? {
    for (element in this) if (predicate(element)) return element
    return null
}

/**
 * True only when the collection is non-null and holds at least one element.
 */
internal fun <T : Any> Collection<T>?.isNotNullAndEmpty(): Boolean = this.isNullOrEmpty().not()

internal fun <T : Any> List<T>.takeIfNotEmpty(): List<T>? = if (this.isEmpty()) null else this
