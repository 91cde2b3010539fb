package com.zoho

/**
 * Writes the entry inside one database transaction.
 */
fun ConferenceStore.clearTransactionCoroutine(key: String, value: String) {
    database.transaction {
        putEntryTransaction(key = key, value = value)
    }
}
