package com.zoho

import kotlinx.coroutines.flow.FlowCollector

/** The collector DistinctFlow wraps around its downstream: a value equal to the one before is dropped. */
internal class DistinctFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    private var hasLast = false
    private var last: Any? = null

    override suspend fun emit(value: Any?) {
        if (hasLast && last == value) return
        hasLast = true
        last = value
        downstream.emit(value)
    }
}
