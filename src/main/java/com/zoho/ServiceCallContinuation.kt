/*
 * Suspends to call the delegate's handleEvent with a null event.
 */
package com.zoho

public class ServiceCallContinuation(
    private val delegate: StreamEventCollector,
) {
    public suspend fun run() {
        delegate.handleEvent(event = null)
    }
}
