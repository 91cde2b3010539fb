/*
 * Runs SetMemberFlagTransaction for one member inside a transaction on the participant queries, so
 * its writes commit or roll back together.
 */
package com.zoho

public class SaveBooleanStringsAction(
    public val database: ConferenceStore,
    public val enabled: Boolean,
    public val confId: String,
    public val userId: String,
) {
    public fun run() {
        database.participantQueries.transaction(body = SetMemberFlagTransaction(database, enabled, confId, userId))
    }
}
