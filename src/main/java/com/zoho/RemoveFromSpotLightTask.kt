/*
 * Runs spotlight removal for a key and value as a spotlight-queries transaction; noEnclosing false
 * permits running inside an already open transaction.
 */
package com.zoho

internal class RemoveFromSpotLightTask(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) {
    suspend operator fun invoke() {
        database.spotLightQueries.transaction(
            noEnclosing = false,
            body = RemoveFromSpotLightTransaction(
                database = database,
                key = key,
                value = value
            )
        )
    }
}
