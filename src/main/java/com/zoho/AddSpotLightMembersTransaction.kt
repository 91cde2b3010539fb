/*
 * Inserts one spotlight row per id for a conference, within a transaction the caller already
 * opened.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class AddSpotLightMembersTransaction(
    public val database: ConferenceStore,
    public val confId: String,
    public val ids: List<String>,
) : Function1<TransactionWithoutReturn, Unit> {
    public override fun invoke(transaction: TransactionWithoutReturn) {
        ids.forEach {
            // The store's clock is read once per id, so rows from one batch can carry different
            // times.
            database.spotLightQueries.insertMember(
                confId,
                it,
                database.timeMillisProvider(),
            )
        }
    }
}
