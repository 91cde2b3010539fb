/*
 * Runs UpdateListTransaction with a conference id and id list inside one transaction on the
 * participant queries.
 */
package com.zoho

public class SaveStringListAction(
    public val database: ConferenceStore,
    public val confId: String,
    public val ids: List<String>,
) {
    public fun run() {
        database.participantQueries.transaction(body = UpdateListTransaction(database, confId, ids))
    }
}
