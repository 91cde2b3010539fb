/*
 * Re-emits each upstream value downstream as a Long narrowed to Int, with null passed through as
 * null.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

class LongToIntCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as Long?)?.toInt())
    }
}
