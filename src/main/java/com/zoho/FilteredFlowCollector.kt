package com.zoho

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector FilteredFlow wraps around its downstream, with the session FilteredFlow holds as
 * its filter; each value is handed on as it comes.
 */
internal class FilteredFlowCollector(
    private val downstream: FlowCollector<Any?>,
    val filter: ConferenceController,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
