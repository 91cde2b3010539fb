package com.zoho

/**
 * Returns the current server-aligned time in milliseconds using [ConferenceController.getServerTimeInMillis].
 */
internal class ServerTimeFunction(
    private val conferenceController: ConferenceController,
) : () -> Long {

    /**
     * Returns the current server time in milliseconds.
     */
    override fun invoke(): Long = conferenceController.getServerTimeMillis()
}
