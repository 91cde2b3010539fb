package com.zoho

/**
 * Lambda that invokes [ConferenceController.getServerTimeMillis] and returns its result.
 */
internal class ConnectionLambda(private val session: ConferenceController) :
    () -> Any? {
    /**
     * Returns the result typed as Any? so the class can fill a () -> Any? slot.
     */
    override fun invoke(): Any? = session.getServerTimeMillis()
}
