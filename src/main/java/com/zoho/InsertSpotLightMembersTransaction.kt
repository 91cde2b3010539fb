/*
 * Inserts one spotlight member row under conference id key for each entry in keys, as the body of
 * a transaction. timeMillisProvider is called again for each insert.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class InsertSpotLightMembersTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val keys: List<String>
) : Function1<TransactionWithoutReturn, Unit> {

    override fun invoke(p1: TransactionWithoutReturn) {
        keys.forEach { otherKey ->
            database.spotLightQueries.insertMember(
                confId = key,
                userId = otherKey,
                addedTime = database.timeMillisProvider()
            )
        }
    }
}
