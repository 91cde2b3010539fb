/*
 * Runs DatabaseTransactionLambda inside one transaction opened on the store's speak request
 * queries.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

public class ClearSpeakRequestsLambda(private val database: ConferenceStore) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    database.speakRequestQueries.transaction(body = DatabaseTransactionLambda(database))
  }
}
