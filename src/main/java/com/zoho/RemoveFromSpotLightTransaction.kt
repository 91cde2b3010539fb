package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class RemoveFromSpotLightTransaction(
    private val database: ConferenceStore, private val key: String, private val value: String
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // The transaction argument is unused. The member leaves the spotlight inside whichever
        // transaction invokes this block.
        database.spotLightQueries.deleteByConfIdAndUserId(key, value)
    }
}
