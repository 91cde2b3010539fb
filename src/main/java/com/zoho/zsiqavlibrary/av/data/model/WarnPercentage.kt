/*
 * Wraps a percentage, throwing IllegalArgumentException at construction if it exceeds 100.
 */
package com.zoho.zsiqavlibrary.av.data.model

@JvmInline
internal value class WarnPercentage(val percentage: Double) {

    init {
        require(percentage <= 100.0) { "Warn percentage shouldn't greater than 100" }
    }
}
