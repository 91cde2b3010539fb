/*
 * Forwards each Boolean? to downstream with null replaced by false, so downstream never receives
 * null.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowMapper(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        downstream.emit((value ?: false) as Boolean?)
    }
}
