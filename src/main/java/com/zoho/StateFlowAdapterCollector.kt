package com.zoho

import kotlinx.coroutines.flow.FlowCollector

/** The collector StateFlowAdapter wraps around its downstream: each value is handed on as it comes. */
internal class StateFlowAdapterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
