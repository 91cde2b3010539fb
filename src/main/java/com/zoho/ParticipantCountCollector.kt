/*
 * Forwards a flow of nullable Long counts as Int, passing null through unchanged.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantCountCollector(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // toInt keeps only the low 32 bits, so a count above Int.MAX_VALUE wraps.
        downstream.emit(value?.toInt())
    }
}
