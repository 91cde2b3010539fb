/*
 * Runs DatabaseTransactionLambda in a database transaction that may join an enclosing one.
 */
package com.zoho

class DatabaseTransactionCoroutine(
    val repository: ConferenceStore
) {
    suspend operator fun invoke() = repository.database.transaction(false, DatabaseTransactionLambda(repository))
}
