/*
 * Deletes a conference's spotlight members by running DeleteSpotLightMembersTransaction inside a
 * spotLightQueries transaction, and noEnclosing = false lets it join an enclosing transaction.
 */
package com.zoho

internal class DeleteSpotLightMembersTask(
    private val database: ConferenceStore,
    private val key: String
) {
    fun launch() {
        database.spotLightQueries.transaction(
            noEnclosing = false,
            body = DeleteSpotLightMembersTransaction(
                database = database,
                key = key
            )
        )
    }
}
