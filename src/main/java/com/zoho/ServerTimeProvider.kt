/*
 * Returns the owner's configured serverTimeInMillis and throws when configurations are null.
 */
package com.zoho

internal class ServerTimeProvider(
    private val owner: ConferenceController
) : () -> Long {
    override fun invoke(): Long = owner.state.configurations!!.serverTimeInMillis
}
