/*
 * Runs the owner controller's requestToJoin with a null argument and returns its result.
 */
package com.zoho

public class ClientCallContinuation internal constructor(private val owner: ConferenceController) {
    public suspend fun run(): HttpResult<Any?> {
        return owner.requestToJoin(null)
    }
}
