/*
 * Forwards each Boolean list downstream as true only when it holds no true value, so an empty list
 * also emits true.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

class ContainsTrueFilterCollector(val collector: FlowCollector<Boolean>) :
    FlowCollector<List<Boolean>> {
    override suspend fun emit(value: List<Boolean>) {
        collector.emit(!value.contains(true))
    }
}
