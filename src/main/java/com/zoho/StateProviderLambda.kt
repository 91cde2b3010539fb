/*
 * Returns the session's state cache, read afresh on each call.
 */
package com.zoho

internal class StateProviderLambda(
    private val session: ConferenceController
) : () -> Any? {
    override fun invoke(): Any? {
        return session.state.stateCache
    }
}
