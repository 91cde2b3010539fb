/*
 * Forwards each nullable Long to an Int collector; null stays null, and values outside Int range
 * are truncated.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

internal class LongToIntCollector2(private val co: FlowCollector<Int?>) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        co.emit(value?.toInt())
    }
}
