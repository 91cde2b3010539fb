/*
 * Re-emits each Long as an Int, keeping only the low 32 bits, and passes null through unchanged.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

class LongToIntFlowCollector(
    val downstream: FlowCollector<Int?>
) : FlowCollector<Long?> {

    override suspend fun emit(value: Long?) {
        downstream.emit(value?.toInt())
    }
}
