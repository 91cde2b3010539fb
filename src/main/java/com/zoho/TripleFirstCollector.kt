package com.zoho

import kotlinx.coroutines.flow.FlowCollector

/** Forwards only the first component of each emitted [Triple]. */
class TripleFirstCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Triple<T, Any?, Any?>> {
    /**
     * The second and third components are dropped; suspension follows downstream.
     */
    override suspend fun emit(value: Triple<T, Any?, Any?>) {
        downstream.emit(value.first)
    }
}
