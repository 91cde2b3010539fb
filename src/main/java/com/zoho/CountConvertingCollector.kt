/*
 * Forwards each Long to an Int collector: null stays null, and toInt keeps only the low 32 bits of
 * larger values.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

internal class CountConvertingCollector(private val downstream: FlowCollector<Int?>) :
    FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        downstream.emit(value?.toInt())
    }
}
