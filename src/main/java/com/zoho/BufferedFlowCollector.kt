package com.zoho

import kotlinx.coroutines.flow.FlowCollector

/** The collector BufferedFlow wraps around its downstream: each value is handed on as it comes. */
internal class BufferedFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
