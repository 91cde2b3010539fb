/*
 * Feeds every connectionTracker state into NetworkAvailabilityCollector, suspending while
 * collection runs.
 */
package com.zoho

internal class SessionStateCollector(
    private val session: ConferenceController
) {
    suspend fun collect() {
        session.connectionTracker.state.collect(
            NetworkAvailabilityCollector(session)
        )
    }
}
