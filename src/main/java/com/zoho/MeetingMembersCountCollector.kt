/*
 * Forwards Long counts as Int via toInt, which wraps values beyond Int range; null stays null.
 */
package com.zoho

import kotlinx.coroutines.flow.FlowCollector

internal class MeetingMembersCountCollector(private val downstream: FlowCollector<Int?>) :
    FlowCollector<Long?> {

    override suspend fun emit(p1: Long?) {
        downstream.emit(p1?.toInt())
    }
}
