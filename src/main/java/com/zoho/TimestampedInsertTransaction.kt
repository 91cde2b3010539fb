package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class TimestampedInsertTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(p1: TransactionWithoutReturn) {
        // The timestamp comes from the store's clock at insert time and is converted to Long.
        database.spotLightQueries.insertMember(key, value, database.timeMillisProvider().toLong())
    }
}
