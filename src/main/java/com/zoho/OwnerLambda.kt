/*
 * Exposes the controller's server-time lookup as a no-argument function.
 */
package com.zoho

internal class OwnerLambda(
    private val owner: ConferenceController,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return owner.getServerTimeMillis()
    }
}
