/*
 * Turns each emitted query into a boolean for the downstream collector.
 */
package com.zoho

import app.cash.sqldelight.Query

import kotlinx.coroutines.flow.FlowCollector

internal class ExistsQueryCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Query<*>> {
    override suspend fun emit(value: Query<*>) {
        // executeAsOne needs exactly one row. A count of 1 gives true, and any other count gives
        // false.
        this.collector.emit((value.executeAsOne() as Number).toLong() == 1L)
    }
}
