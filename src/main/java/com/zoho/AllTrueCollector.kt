/*
 * Forwards true downstream when a received Boolean list holds no false, so an empty list forwards
 * true.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

class AllTrueCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<List<Boolean>> {

    override suspend fun emit(value: List<Boolean>) {
        val bothTrue = !value.contains(false)
        collector.emit(bothTrue)
    }

}
