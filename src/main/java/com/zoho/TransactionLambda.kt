/*
 * Runs ReplaceRowsTransaction for id and items inside one participantQueries transaction.
 */
package com.zoho

internal fun ConferenceStore.transactionLambda(id: String, items: List<String>) {

    participantQueries.transaction(body = ReplaceRowsTransaction(this, id, items))

}
