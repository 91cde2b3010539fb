/*
 * Deletes every spotlight row stored for one conference id as the body of a SQLDelight
 * transaction, without using the transaction handle.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class DeleteSpotLightMembersTransaction(
    private val database: ConferenceStore,
    private val key: String,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(
        transactionWithoutReturn: TransactionWithoutReturn,
    ) {
        database.spotLightQueries.deleteByConfId(confId = key)
    }

}
