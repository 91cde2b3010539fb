/*
 * Re-emits each Long as Int and keeps nulls; values beyond Int range wrap through toInt.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

internal class LongToIntCollector3(private val collector: FlowCollector<Int?>) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        collector.emit(value?.toInt())
    }
}
