/*
 * Runs SetSecondaryAdminsTransaction for the key and new items inside one waitingRequestQueries
 * transaction.
 */
package com.zoho

internal suspend fun ConferenceStore.setSecondaryAdminsInTransaction(
    key: String,
    newItems: List<String>
) {
    waitingRequestQueries.transaction(body = SetSecondaryAdminsTransaction(this, key, newItems))
}
