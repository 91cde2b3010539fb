/*
 * Transaction body that calls deleteAll on the store's spotlight queries when the transaction
 * runs.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ClearSpotLightMembersTransaction(
    private val database: ConferenceStore
) : ((TransactionWithoutReturn) -> Unit) {
    override fun invoke(p1: TransactionWithoutReturn) {
        database.spotLightQueries.deleteAll()
    }
}
