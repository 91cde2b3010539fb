/*
 * Runs ClearDatabaseTransaction as the body of one transaction on the store's database.
 */
package com.zoho

class TransactionJob(private val store: ConferenceStore) {

    suspend fun run() {
        store.database.transaction(body = ClearDatabaseTransaction(store))
    }

}
