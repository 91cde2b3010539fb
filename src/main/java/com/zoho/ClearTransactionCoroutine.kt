/*
 * Writes one key/value entry by running PutEntryTransaction inside a database transaction.
 */
package com.zoho

internal fun ConferenceStore.clearTransactionCoroutine(key: String, value: String) {
    database.transaction {
        PutEntryTransaction(this@clearTransactionCoroutine, key, value)(this)
    }
}
